/*
 * Builds one editable row of a timing-flow form, whose editing state lives in the shared `data`
 * object. `setDefaultData` loads a `chanagetime`, calls `refresh`, then fills the fields.
 * `refresh` either locks the row into a name-only display or wires picker dialogs for
 * participants, timing mode and the two durations. Each picker writes straight into `data`. The
 * time pickers need a mode to be chosen first, and choosing a mode can zero one side's time.
 * `canEdit` then switches the inputs between enabled and read-only.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.ihidea.multilinechooselib.MultiLineChooseLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageUtil
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class CreateLiuchenItem : RelativeLayout {
    var typeS: Int = 0
    /**
     * Zero makes `refresh` show only the locked name row. Any other value enables the pickers and
     * is passed to `ChanageUtil.getRenshu` to build the participant list.
     */
    var saizhi: Int = 0
    var isBianlun: Boolean = true
    /**
     * Holds the participant positions picked in the multi-select dialog. A tap adds a position
     * that is absent and removes it by value if it is already present, so each position appears at
     * most once.
     */
    var chooseRenshu = ArrayList<Int>()
    var onclick: OnItemClickListener? = null
    /**
     * The model edited in place by every picker below. `setDefaultData` replaces it, and the
     * picker callbacks always read the current `data` when they fire.
     */
    var data = chanagetime()
    /**
     * Only enables or disables the inputs and swaps the delete area for the edit button. It
     * neither reloads `data` nor rebuilds the pickers, and it assumes the layout has already been
     * inflated.
     */
    var canEdit = true
        set(value) {
            if (value) {
                findViewById<EditText>(R.id.liuchen).isEnabled = true
                findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.editBtn).visibility = View.GONE
                findViewById<MyTextView>(R.id.moshi).isEnabled = true
                findViewById<MyTextView>(R.id.agrTime).isEnabled = true
                findViewById<MyTextView>(R.id.oppTime).isEnabled = true
            } else {
                findViewById<EditText>(R.id.liuchen).isEnabled = false
                findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.GONE
                findViewById<MyTextView>(R.id.editBtn).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.moshi).isEnabled = false
                findViewById<MyTextView>(R.id.agrTime).isEnabled = false
                findViewById<MyTextView>(R.id.oppTime).isEnabled = false
            }
            field = value
        }

    /**
     * The list is built once, on first access, from the `isBianlun` value at that moment, so later
     * changes to `isBianlun` are not reflected. `data.moshi` is a 1-based index into it, with 0
     * meaning no mode is chosen.
     */
    val moshiList: ArrayList<String> by lazy {
        if (isBianlun) {
            arrayListOf("团队计时", "正方计时", "反方计时")
        } else {
            arrayListOf("团队计时", "上场选手计时", "陈述时间计时", "提问时间计时")
        }
    }

    /**
     * `isBianlun` is stored after the layout is inflated but before any `moshiList` access, so the
     * lazy list matches the argument given here.
     */
    constructor(context: Context?, saizhi: Int, isBianlun: Boolean, listener: OnItemClickListener? = null) : super(context) {
        View.inflate(context, R.layout.item_liuchen_create, this)
        findViewById<EditText>(R.id.liuchen).addTextChangedListener(LiuchenTextWatcher(this))
        this.saizhi = saizhi
        this.onclick = listener
        this.isBianlun = isBianlun
        // In the non-debate variant the same layout is reused and only the label texts are
        // replaced.
        if (!isBianlun) {
            findViewById<MyTextView>(R.id.label1).text = "上场选手"
            findViewById<MyTextView>(R.id.label2).text = "陈述时间"
            findViewById<MyTextView>(R.id.label4).text = "提问时间"
        }
    }

    /**
     * The XML constructors set neither `saizhi` nor `isBianlun`, so the row keeps the defaults of
     * 0 and true until they are assigned.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.item_liuchen_create, this)
        findViewById<EditText>(R.id.liuchen).addTextChangedListener(LiuchenTextWatcher(this))
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.item_liuchen_create, this)
        findViewById<EditText>(R.id.liuchen).addTextChangedListener(LiuchenTextWatcher(this))
    }

    /**
     * The property setter gets its own JVM name because otherwise its generated setter would clash
     * with the explicit `setDefaultData(chanagetime)` method.
     */
    var defaultData: chanagetime
        get() = data
        @JvmName("defaultDataValue") set(value) = setDefaultData(value)

    /**
     * `refresh` runs first, so the listeners it installs capture this view and read the new
     * `data`. The field texts are then overwritten with the item's values.
     */
    fun setDefaultData(item: chanagetime) {
        data = item
        refresh()
        findViewById<EditText>(R.id.liuchen).setText(item.name)
        if (item.moshi > 0) {
            findViewById<MyTextView>(R.id.moshi).text = moshiList[item.moshi - 1]
        }
        // Times are stored in seconds and shown in minutes. For example, 120 gives "2分钟", while 90
        // has a remainder of 30 and goes through the float path to give "1.5分钟".
        findViewById<MyTextView>(R.id.agrTime).text = if (item.agrTime % 60 == 0) "${item.agrTime / 60}分钟" else "${item.agrTime / 60f}分钟"
        findViewById<MyTextView>(R.id.oppTime).text = if (item.oppTime % 60 == 0) "${item.oppTime / 60}分钟" else "${item.oppTime / 60f}分钟"
        // Joins the `canyu` keys with a leading comma each, then drops the first character. For
        // example, keys A and B give ",A,B" and then "A,B", and an empty map leaves the text
        // blank.
        var s = ""
        for (kv in data.canyu) {
            s += "," + kv.key
        }
        if (s == "") {
            findViewById<MyTextView>(R.id.fayan).text = ""
        } else {
            findViewById<MyTextView>(R.id.fayan).text = s.substring(1)
        }
    }

    /**
     * Each call inflates fresh picker views and replaces the click listeners, so calling it again
     * discards the earlier dialogs' views.
     */
    fun refresh() {
        // Locked mode: the name is shown but cannot be edited, and rows two to five, delete and
        // edit are all hidden.
        if (saizhi == 0) {
            findViewById<EditText>(R.id.liuchen).setText(data.name)
            findViewById<EditText>(R.id.liuchen).isEnabled = false
            findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.line2).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.line3).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.line4).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.line5).visibility = View.GONE
            findViewById<MyTextView>(R.id.editBtn).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.editBtn).visibility = View.GONE
            // Passes this row's `tag` to the listener. A row with a non-null listener must
            // therefore carry a String tag, because the cast fails on any other value.
            findViewById<ImageView>(R.id.deleteBtn).setOnClickListener { onclick?.run { onclick(tag as String) } }

            //参与方集合
            val renshuList: ArrayList<String> = ChanageUtil.getRenshu(saizhi, isBianlun)
            // Participant picker. `renshuList` comes from `saizhi` and `isBianlun`, and the tap
            // listener records positions in `chooseRenshu`.
            val renshuView = View.inflate(context, R.layout.multi_select, null)
            renshuView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(renshuList)
            renshuView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                override fun onItemClick(position: Int, text: String?) {
                    if (chooseRenshu.contains(position)) {
                        chooseRenshu.remove(position)
                    } else {
                        chooseRenshu.add(position)
                    }
                }
            })
            findViewById<MyTextView>(R.id.fayan).setOnClickListener(Helpers.FayanClickListener(this, renshuView, renshuList))

            //计时模式集合
            var alert: AlertDialog? = null
            // `alert` is one variable shared by the mode and both time pickers. Whichever dialog
            // was shown last is the one that an item tap dismisses.
            val moshiView = View.inflate(context, R.layout.single_select, null)
            moshiView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(moshiList)
            moshiView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                override fun onItemClick(position: Int, text: String?) {
                    // Position 0 is stored as mode 1, keeping 0 free to mean that no mode is set.
                    data.moshi = position + 1
                    findViewById<MyTextView>(R.id.moshi).text = moshiList[position]
                    alert?.run {
                        dismiss()
                    }
                    // Mode 1 clears and disables the opposing time, and mode 2 clears and disables
                    // the affirmative time. Clearing includes the limit field. Any other mode
                    // enables both times and keeps their values.
                    if (data.moshi == 1) {
                        data.oppLimitTime = 0
                        data.oppTime = 0
                        findViewById<MyTextView>(R.id.oppTime).text = ""
                        findViewById<MyTextView>(R.id.oppTime).isEnabled = false
                        findViewById<MyTextView>(R.id.agrTime).isEnabled = true
                    } else if (data.moshi == 2) {
                        data.agrLimitTime = 0
                        data.agrTime = 0
                        findViewById<MyTextView>(R.id.agrTime).text = ""
                        findViewById<MyTextView>(R.id.agrTime).isEnabled = false
                        findViewById<MyTextView>(R.id.oppTime).isEnabled = true
                    } else {
                        findViewById<MyTextView>(R.id.oppTime).isEnabled = true
                        findViewById<MyTextView>(R.id.agrTime).isEnabled = true
                    }
                }
            })
            // Before the dialog opens, the keyboard is hidden and focus is cleared from whatever
            // view has focus in the top activity.
            findViewById<MyTextView>(R.id.moshi).setOnClickListener {
                val topActivity = ActivityUtil.getInstance().topActivity
                if (null != topActivity) {
                    val focused = topActivity.currentFocus
                    if (null != focused) {
                        AppUtil.hideInputMethod(context, focused)
                        focused.clearFocus()
                    }
                }
                // A view can have only one parent, so the reused picker view is detached from its
                // previous dialog before being set again.
                if (moshiView.parent != null) {
                    (moshiView.parent as ViewGroup).removeView(moshiView)
                }
                alert = AlertDialog.Builder(context).setView(moshiView).setNegativeButton("取消", DismissOnCancel()).show()
            }

            //时间集合
            val shijianList = arrayListOf(
                    "0",
                    "0.5分钟", "1分钟", "1.5分钟", "2分钟", "2.5分钟", "3分钟", "3.5分钟",
                    "4分钟", "4.5分钟", "5分钟", "5.5分钟", "6分钟", "6.5分钟", "7分钟", "7.5分钟",
                    "8分钟", "15分钟", "20分钟", "25分钟", "30分钟")
            val shijianList2 = arrayListOf(
                    "0s", "1s", "2s", "3s", "4s", "5s", "6s", "7s", "8s", "9s", "10s")

            // The affirmative and opposing pickers share `shijianList` but use separate views,
            // because one view cannot sit in two dialogs.
            val agrView = View.inflate(context, R.layout.single_select, null)
            agrView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(shijianList)
            agrView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                override fun onItemClick(position: Int, text: String?) {
                    // With no mode chosen, a tip is shown and the dialog stays open, leaving
                    // `data` unchanged.
                    if (data.moshi == 0) {
                        TipView.getInstance()?.show("请先选择计时模式")
                        return
                    }
                    // Strips the minute suffix and converts to seconds. For example, "1.5分钟"
                    // becomes 1.5, then 90, and the leading "0" entry yields 0.
                    data.agrTime = (shijianList[position].replace("分钟", "").toFloat() * 60).toInt()
                    findViewById<MyTextView>(R.id.agrTime).text = shijianList[position]
                    alert?.run {
                        dismiss()
                    }
                }
            })
            findViewById<MyTextView>(R.id.agrTime).setOnClickListener {
                val topActivity = ActivityUtil.getInstance().topActivity
                if (null != topActivity) {
                    val focused = topActivity.currentFocus
                    if (null != focused) {
                        AppUtil.hideInputMethod(context, focused)
                        focused.clearFocus()
                    }
                }
                if (agrView.parent != null) {
                    (agrView.parent as ViewGroup).removeView(agrView)
                }
                alert = AlertDialog.Builder(context).setView(agrView).setNegativeButton("取消", DismissOnCancel()).show()
            }

            // The mirror of the affirmative picker, writing `data.oppTime` and the opposing label
            // instead.
            val oppView = View.inflate(context, R.layout.single_select, null)
            oppView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(shijianList)
            oppView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                override fun onItemClick(position: Int, text: String?) {
                    if (data.moshi == 0) {
                        TipView.getInstance()?.show("请先选择计时模式")
                        return
                    }
                    data.oppTime = (shijianList[position].replace("分钟", "").toFloat() * 60).toInt()
                    findViewById<MyTextView>(R.id.oppTime).text = shijianList[position]
                    alert?.run {
                        dismiss()
                    }
                }
            })
            // Same focus clearing and parent detaching as the other two pickers, then `alert` is
            // pointed at the opposing dialog.
            findViewById<MyTextView>(R.id.oppTime).setOnClickListener {
                val topActivity = ActivityUtil.getInstance().topActivity
                if (null != topActivity) {
                    val focused = topActivity.currentFocus
                    if (null != focused) {
                        AppUtil.hideInputMethod(context, focused)
                        focused.clearFocus()
                    }
                }
                if (oppView.parent != null) {
                    (oppView.parent as ViewGroup).removeView(oppView)
                }
                alert = AlertDialog.Builder(context).setView(oppView).setNegativeButton("取消", DismissOnCancel()).show()
            }
        }
    }
}
