/*
 * Builds one editable row for a flow step: a name field, a timing mode, two side times, two
 * per-side second limits and a speaker picker, all written into the shared chanagetime in data.
 * Callers load a value through setDefaultData, which stores it, calls refresh to wire the row and
 * then fills the labels from it. refresh reads saizhi and typeS, so set those before calling it.
 * Each picker dialog writes its choice straight into data and the label, and all dialogs share one
 * alert reference so a pick can close whichever dialog is open. The canEdit setter only toggles
 * enabled and visible states.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.ihidea.multilinechooselib.MultiLineChooseLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil

class CreateLiuchenItem : RelativeLayout {
    /**
     * Count of speaker pairs; 0 turns the row into a read-only name, and values above 4 add no
     * more speaker labels than 4 do.
     */
    var saizhi: Int = 0
    /**
     * 0 picks side-based speaker labels in refresh; any other value picks numbered labels.
     */
    var typeS: Int = 0//正反
    /**
     * Positions toggled in the speaker multi-select; it persists across refresh calls, so picks
     * survive rebuilding the dialog.
     */
    var chooseRenshu: ArrayList<Int> = ArrayList()
    var onclick: OnItemClickListener? = null
    /**
     * Index plus one is the value kept in data.moshi, so picking index 2 stores 3 and 0 means no
     * mode yet.
     */
    var moshiList: ArrayList<String> = arrayListOf(
        "正方计时",
        "反方计时",
        "同时计时",
        "分别计时"
    )
    /**
     * Every picker writes into this object as picks are made, so reading it later yields the
     * edited state without a save step.
     */
    var data = chanagetime()
    //控制改变状态
    var canEdit = false
        set(value) {
            // Both branches set the same six views in opposite states; the backing field is
            // written last, after the views change.
            if (value) {
                findViewById<EditText>(R.id.liuchen).isEnabled = true
                findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.editBtn).visibility = View.GONE
                //恢复明亮
                findViewById<TextView>(R.id.moshi).isEnabled = true
                findViewById<TextView>(R.id.agrTime).isEnabled = true
                findViewById<TextView>(R.id.agrLimitTime).isEnabled = true
                findViewById<TextView>(R.id.oppTime).isEnabled = true
                findViewById<TextView>(R.id.oppLimitTime).isEnabled = true
            } else {
                findViewById<EditText>(R.id.liuchen).isEnabled = false
                findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.GONE
                findViewById<TextView>(R.id.editBtn).visibility = View.VISIBLE
                //不能改
                findViewById<TextView>(R.id.moshi).isEnabled = false
                findViewById<TextView>(R.id.agrTime).isEnabled = false
                findViewById<TextView>(R.id.agrLimitTime).isEnabled = false
                findViewById<TextView>(R.id.oppTime).isEnabled = false
                findViewById<TextView>(R.id.oppLimitTime).isEnabled = false
            }
            field = value
        }
    /**
     * Sets canEdit before saizhi and the listener and does not call refresh, so the pickers stay
     * unwired until setDefaultData runs.
     */
    constructor(
        context: Context?,
        saizhi: Int,
        listener: OnItemClickListener? = null
    ) : super(context) {
        // Must run before canEdit is set, since the setter looks up views that only exist once the
        // layout is inflated.
        View.inflate(context, R.layout.item_liuchen_create, this)
        this.findViewById<EditText>(R.id.liuchen).addTextChangedListener(LiuchenTextWatcher(this))
        canEdit = true
        this.saizhi = saizhi
        this.onclick = listener
    }

    /**
     * The XML constructors leave saizhi at 0, so a later refresh shows the read-only layout unless
     * saizhi is set first.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.item_liuchen_create, this)
        this.findViewById<EditText>(R.id.liuchen).addTextChangedListener(LiuchenTextWatcher(this))
        canEdit = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.item_liuchen_create, this)
        this.findViewById<EditText>(R.id.liuchen).addTextChangedListener(LiuchenTextWatcher(this))
        canEdit = true
    }

    /**
     * The setter gets a JVM name of its own because its default name, setDefaultData, would clash
     * with the function of that name taking the same type.
     */
    var defaultData: chanagetime
        get() = data
        @JvmName("defaultDataValue") set(value) = setDefaultData(value)

    /**
     * refresh runs before the labels are filled, so wiring listeners never overwrites the loaded
     * texts; the name is then set again from item.
     */
    fun setDefaultData(item: chanagetime) {
        data = item
        refresh()
        findViewById<EditText>(R.id.liuchen).setText(item.name)
        // A moshi of 0 leaves the mode label as it was; 3 shows "同时计时".
        if ((item.moshi) > 0) {
            findViewById<TextView>(R.id.moshi).text = moshiList[(item.moshi) - 1]
        }
        // Times are held in seconds and shown in minutes. So 90 shows as "1.5分钟" and 30 shows as
        // "0.5分钟", the half-minute label the picker offered.
        findViewById<TextView>(R.id.agrTime).text = minutesText(item.agrTime) + "分钟"
        findViewById<TextView>(R.id.oppTime).text = minutesText(item.oppTime) + "分钟"
        findViewById<TextView>(R.id.agrLimitTime).text = item.agrLimitTime.toString() + "s"
        findViewById<TextView>(R.id.oppLimitTime).text = item.oppLimitTime.toString() + "s"
        // Joins the keys of data.canyu in iteration order, with no separator added between them.
        var result = ""
        for (kv in data.canyu) {
            result += kv.key
        }
        // With entries present the first character is dropped: keys "xA" and "xB" join to "xAxB"
        // and show as "AxB". An empty map yields "", which substring(1) would reject, hence the
        // separate branch.
        if (result == "") {
            findViewById<TextView>(R.id.fayan).text = ""
        } else {
            findViewById<TextView>(R.id.fayan).text = result.substring(1)
        }
    }

    /**
     * Whole minutes print without a decimal, so 120 gives "2" and matches the picker label "2分钟";
     * 0 gives "0", so the label reads "0分钟" rather than the picker's "0".
     */
    private fun minutesText(seconds: Int): String {
        return if (seconds % 60 == 0) (seconds / 60).toString() else (seconds / 60.0).toString()
    }

    /**
     * Each call inflates fresh dialog views and replaces every click listener, so calling it again
     * drops the old dialogs rather than stacking listeners.
     */
    fun refresh() {
        // Read-only case: only the name line stays visible and no pickers or delete handler are
        // wired.
        if (saizhi == 0) {
            findViewById<EditText>(R.id.liuchen).setText(data.name)
            findViewById<EditText>(R.id.liuchen).isEnabled = false
            findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.line2).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.line3).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.line4).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.line5).visibility = View.GONE
            findViewById<TextView>(R.id.editBtn).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.editBtn).visibility = View.GONE
            // The row's tag is cast to String for the callback, so a caller must set a String tag
            // before the delete button is tapped.
            findViewById<ImageView>(R.id.deleteBtn).setOnClickListener {
                onclick?.onclick(tag as String)
            }
            // Two labels per pair, pair by pair; saizhi 2 with typeS 0 gives four entries: first
            // pair's two labels, then second pair's two.
            var choose = ArrayList<String>()
            for (i in 0 until saizhi) {
                when (i) {
                    0 -> {
                        choose.add(if (typeS == 0) "正方一辩" else "一号")
                        choose.add(if (typeS == 0) "反方一辩" else "二号")
                    }
                    1 -> {
                        choose.add(if (typeS == 0) "正方二辩" else "三号")
                        choose.add(if (typeS == 0) "反方二辩" else "四号")
                    }
                    2 -> {
                        choose.add(if (typeS == 0) "正方三辩" else "五号")
                        choose.add(if (typeS == 0) "反方三辩" else "六号")
                    }
                    3 -> {
                        choose.add(if (typeS == 0) "正方四辩" else "七号")
                        choose.add(if (typeS == 0) "反方四辩" else "八号")
                    }
                }
            }
            //配置弹窗
            val view = View.inflate(context, R.layout.multi_select, null)
            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(choose)
            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                .setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                    override fun onItemClick(pos: Int, data: String) {
                        // Toggles by value: remove(pos) is given an Int, which ArrayList resolves
                        // to removing by index, so it relies on the value and its index not
                        // diverging.
                        if (chooseRenshu.contains(pos)) {
                            chooseRenshu.remove(pos)
                        } else {
                            chooseRenshu.add(pos)
                        }

                    }

                })

            // The prepared multi-select view and its label list go to the handler, which shares
            // chooseRenshu through this row.
            findViewById<TextView>(R.id.fayan).setOnClickListener(
                FayanClickListener(
                    this,
                    view,
                    choose
                )
            )
            // One handle shared by all five pickers; each click stores its new dialog here and
            // each pick dismisses whatever it holds.
            var alert: AlertDialog? = null
            val vv5 = View.inflate(context, R.layout.single_select, null)
            vv5.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(moshiList)
            vv5.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                .setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                    override fun onItemClick(pos: Int, data: String) {
                        // Stores the 1-based mode before the branches below read it.
                        this@CreateLiuchenItem.data.moshi = pos + 1
                        findViewById<TextView>(R.id.moshi).text = moshiList[pos]
                        alert?.dismiss()
                        // Mode 1 zeroes and disables the opposing side's time and limit, mode 2
                        // does the same to the other side, and modes 3 and 4 re-enable all four.
                        if (this@CreateLiuchenItem.data.moshi == 1) {
                            //正方
                            this@CreateLiuchenItem.data.oppLimitTime = 0
                            this@CreateLiuchenItem.data.oppTime = 0
                            findViewById<TextView>(R.id.oppTime).text = ""
                            findViewById<TextView>(R.id.oppLimitTime).text = ""
                            findViewById<TextView>(R.id.oppTime).isEnabled = false
                            findViewById<TextView>(R.id.oppLimitTime).isEnabled = false
                            findViewById<TextView>(R.id.agrTime).isEnabled = true
                            findViewById<TextView>(R.id.agrLimitTime).isEnabled = true

                        } else if (this@CreateLiuchenItem.data.moshi == 2) {
                            //反方
                            this@CreateLiuchenItem.data.agrTime = 0
                            this@CreateLiuchenItem.data.agrLimitTime = 0
                            findViewById<TextView>(R.id.agrTime).text = ""
                            findViewById<TextView>(R.id.agrLimitTime).text = ""
                            findViewById<TextView>(R.id.agrTime).isEnabled = false
                            findViewById<TextView>(R.id.agrLimitTime).isEnabled = false
                            findViewById<TextView>(R.id.oppTime).isEnabled = true
                            findViewById<TextView>(R.id.oppLimitTime).isEnabled = true
                        } else {
                            findViewById<TextView>(R.id.oppTime).isEnabled = true
                            findViewById<TextView>(R.id.oppLimitTime).isEnabled = true
                            findViewById<TextView>(R.id.agrTime).isEnabled = true
                            findViewById<TextView>(R.id.agrLimitTime).isEnabled = true
                        }
                    }

                })
            findViewById<TextView>(R.id.moshi).setOnClickListener(object : OnClickListener{
                override fun onClick(p0: View?) {
                    //切换模式
                    var focusView = ActivityUtil.getInstance().topActivity?.currentFocus
                    // Hides the keyboard and drops focus from the name field so the dialog does
                    // not open over a live input.
                    if (focusView != null) {
                        AppUtil.hideInputMethod(context, focusView)
                        focusView.clearFocus()
                    }

                    // An Android view can have only one parent, so the view is detached from the
                    // previous dialog before being shown again; without this a second open would
                    // throw.
                    if (vv5.parent != null){
                        (vv5.parent as ViewGroup).removeView(vv5)
                    }
                    // Cancel only runs MoshiCancelListener; data is changed only by a pick.
                    alert = AlertDialog.Builder(context)
                        .setView(vv5)
                        .setNegativeButton("取消", MoshiCancelListener()).show()
                }

            })

            // Labels parse to minutes: "1.5分钟" strips to "1.5", times 60 gives 90 seconds; "0" has
            // no suffix and parses to 0; "15分钟" gives 900.
            val shijianList = arrayListOf(
                "0",
                "0.5分钟",
                "1分钟",
                "1.5分钟",
                "2分钟",
                "2.5分钟",
                "3分钟",
                "3.5分钟",
                "4分钟",
                "4.5分钟",
                "5分钟",
                "5.5分钟",
                "6分钟",
                "6.5分钟",
                "7分钟",
                "7.5分钟",
                "8分钟",
                "15分钟",
                "20分钟",
                "25分钟",
                "30分钟"
            )
            // Reply limits in whole seconds; "7s" strips to "7" and is stored as 7.
            var shijianList1 = arrayListOf(
                "0s",
                "1s",
                "2s",
                "3s",
                "4s",
                "5s",
                "6s",
                "7s",
                "8s",
                "9s",
                "10s"
            )
            //我方发言时间
            val vv1 = View.inflate(context, R.layout.single_select, null)
            vv1.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(shijianList)
            vv1.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                .setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                    override fun onItemClick(pos: Int, data: String) {
                        // The float product is truncated to Int; every label here is a multiple of
                        // half a minute, so the result is exact, e.g. 2.5 gives 150.
                        this@CreateLiuchenItem.data.agrTime = (shijianList[pos].replace("分钟", "").toFloat()*60).toInt()
                        findViewById<TextView>(R.id.agrTime).text = shijianList[pos]

                        // Closes the dialog opened by the agrTime click, which is the one last
                        // stored in alert.
                        alert?.dismiss()
                    }

                })
            // The same focus, detach and show steps as the mode picker, with vv1 and its own
            // cancel listener.
            findViewById<TextView>(R.id.agrTime).setOnClickListener(object :OnClickListener{
                override fun onClick(p0: View?) {
                    var focusView = ActivityUtil.getInstance().topActivity?.currentFocus
                    if (focusView != null) {
                        AppUtil.hideInputMethod(context, focusView)
                        focusView.clearFocus()
                    }

                    if (vv1.parent != null){
                        (vv1.parent as ViewGroup).removeView(vv1)
                    }
                    alert = AlertDialog.Builder(context)
                        .setView(vv1)
                        .setNegativeButton("取消", AgrTimeCancelListener()).show()
                }

            })
            //对方发言时间
            val vv2 = View.inflate(context, R.layout.single_select, null)
            vv2.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(shijianList)
            vv2.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                .setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                    override fun onItemClick(pos: Int, data: String) {
                        // Same conversion as the other side, written to oppTime so setDefaultData
                        // later shows it back through minutesText.
                        this@CreateLiuchenItem.data.oppTime = (shijianList[pos].replace("分钟", "").toFloat()*60).toInt()
                        findViewById<TextView>(R.id.oppTime).text = shijianList[pos]
                        alert?.dismiss()
                    }

                })
            findViewById<TextView>(R.id.oppTime).setOnClickListener(object :OnClickListener{
                override fun onClick(p0: View?) {
                    var focusView = ActivityUtil.getInstance().topActivity?.currentFocus
                    if (focusView != null) {
                        AppUtil.hideInputMethod(context, focusView)
                        focusView.clearFocus()
                    }

                    if (vv2.parent != null){
                        (vv2.parent as ViewGroup).removeView(vv2)
                    }
                    alert = AlertDialog.Builder(context)
                        .setView(vv2)
                        .setNegativeButton("取消", OppTimeCancelListener()).show()
                }

            })
            ///我方回复限制
            val vv3 = View.inflate(context, R.layout.single_select, null)
            vv3.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(shijianList1)
            vv3.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                .setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                    override fun onItemClick(pos: Int, data: String) {
                        // Removes every "s" before parsing, so labels must contain only digits and
                        // that suffix.
                        this@CreateLiuchenItem.data.agrLimitTime = (shijianList1[pos].replace("s", "").toInt())
                        findViewById<TextView>(R.id.agrLimitTime).text = shijianList1[pos]
                        alert?.dismiss()
                    }

                })

            // Opens the per-second limit picker for this side; the mode picker may have disabled
            // this view, which blocks the click.
            findViewById<TextView>(R.id.agrLimitTime).setOnClickListener(object :OnClickListener{
                override fun onClick(p0: View?) {
                    var focusView = ActivityUtil.getInstance().topActivity?.currentFocus
                    if (focusView != null) {
                        AppUtil.hideInputMethod(context, focusView)
                        focusView.clearFocus()
                    }

                    if (vv3.parent != null){
                        (vv3.parent as ViewGroup).removeView(vv3)
                    }
                    alert = AlertDialog.Builder(context)
                        .setView(vv3)
                        .setNegativeButton("取消", AgrLimitCancelListener()).show()
                }

            })
            //对方回复限制
            val vv4 = View.inflate(context, R.layout.single_select, null)
            vv4.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(shijianList1)
            vv4.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                .setOnItemClickListener(object : MultiLineChooseLayout.onItemClickListener {
                    override fun onItemClick(pos: Int, data: String) {
                        // Stored as plain seconds, and setDefaultData shows it back by appending
                        // "s" to the number.
                        this@CreateLiuchenItem.data.oppLimitTime = (shijianList1[pos].replace("s", "").toInt())
                        findViewById<TextView>(R.id.oppLimitTime).text = shijianList1[pos]
                        alert?.dismiss()
                    }

                })

            // Last of the five pickers; like the others it replaces alert, so any earlier dialog
            // still open is no longer reachable for dismissal.
            findViewById<TextView>(R.id.oppLimitTime).setOnClickListener (object :OnClickListener{
                override fun onClick(p0: View?) {
                    var focusView = ActivityUtil.getInstance().topActivity?.currentFocus
                    if (focusView != null) {
                        AppUtil.hideInputMethod(context, focusView)
                        focusView.clearFocus()
                    }

                    if (vv4.parent != null){
                        (vv4.parent as ViewGroup).removeView(vv4)
                    }
                    alert = AlertDialog.Builder(context)
                        .setView(vv4)
                        .setNegativeButton("取消", OppLimitCancelListener()).show()
                }

            })
        }
    }
}
