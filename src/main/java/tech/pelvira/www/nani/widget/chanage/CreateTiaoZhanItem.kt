/*
 * A form row for one step of a challenge, holding the step text, who may speak and a time limit.
 * `saizhi` picks the mode when `refresh` runs: 0 gives a fixed row with preset values, and any
 * other value gives an editable row with pickers and a delete button. The pickers build dialogs on
 * demand, reuse their inflated views and write the confirmed choices into `chooseRenshu1` and
 * `chooseShijian1`. `setDefaultData` first calls `refresh`, so it rebuilds the listeners and then
 * overwrites the shown values with stored ones.
 */
package tech.pelvira.www.nani.widget.chanage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog

import com.ihidea.multilinechooselib.MultiLineChooseLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.widget.MyTextView

class CreateTiaoZhanItem : RelativeLayout {
    var saizhi = 0
    var liuchenS = ""
    var onclick: OnItemClickListener? = null
    var chooseRenshu: ArrayList<Int> = ArrayList()
    var chooseRenshu1: ArrayList<Int> = ArrayList()

    var chooseShijian = 0
    var chooseShijian1 = 0f
    var isTaolun = false
    /**
     * The JVM setter is renamed so that the generated setter does not clash with the explicit
     * `setCanEdit` method below. Assigning true unlocks the step text and time field, shows the
     * delete area and hides the edit button; false does the reverse.
     */
    @set:JvmName("canEditValue")
    var canEdit: Boolean = false
        set(value) {
            if (value) {
                findViewById<EditText>(R.id.liuchen).isEnabled = true
                findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.editBtn).visibility = View.GONE
                findViewById<MyTextView>(R.id.shijian).isEnabled = true
            } else {
                findViewById<EditText>(R.id.liuchen).isEnabled = false
                findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.GONE
                findViewById<MyTextView>(R.id.editBtn).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.shijian).isEnabled = false
            }
            field = value
        }
    fun setCanEdit(canEdit: Boolean) { this.canEdit = canEdit }

    /**
     * `canEdit` runs before the fields are assigned, and the text field is filled from the
     * parameter, not from the `liuchenS` field. `refresh` is not called here, so callers must
     * invoke it before the pickers or the delete button respond.
     */
    constructor(context: Context?, saizhi: Int, liuchenS: String = "", isTaolun: Boolean = false, onclick: OnItemClickListener? = null) : super(context) {
        View.inflate(getContext(), R.layout.item_tiaozhan_create, this)
        findViewById<MyTextView>(R.id.fayan).text = "全部"
        findViewById<MyTextView>(R.id.shijian).text = "1分钟"
        findViewById<EditText>(R.id.liuchen).setText(liuchenS)
        canEdit = true
        this.saizhi = saizhi
        this.liuchenS = liuchenS
        this.onclick = onclick
        this.isTaolun = isTaolun
    }

    /**
     * Property initializers run before this body, so `liuchenS` is still "" here and the text
     * field starts empty.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_tiaozhan_create, this)
        findViewById<MyTextView>(R.id.fayan).text = "全部"
        findViewById<MyTextView>(R.id.shijian).text = "1分钟"
        findViewById<EditText>(R.id.liuchen).setText(liuchenS)
        canEdit = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.item_tiaozhan_create, this)
        findViewById<MyTextView>(R.id.fayan).text = "全部"
        findViewById<MyTextView>(R.id.shijian).text = "1分钟"
        findViewById<EditText>(R.id.liuchen).setText(liuchenS)
        canEdit = true
    }

    /**
     * `canyuS` is kept by reference, not copied, so the `clear()` in the speaker picker's confirm
     * handler also empties the caller's list.
     */
    fun setDefaultData(liuchenSS: String, canyuS: ArrayList<Int>, shijianS: Float) {
        refresh()
        findViewById<EditText>(R.id.liuchen).setText(liuchenSS)
        // The Float is formatted as-is, so 1f shows as "1.0分钟" rather than matching a picker label
        // like "1分钟".
        findViewById<MyTextView>(R.id.shijian).text = "${shijianS}分钟"
        chooseShijian1 = shijianS
        chooseRenshu1 = canyuS
        var s = ""
        // Codes 1 to 9 map to labels, and any other code is skipped. Each label gets a leading
        // comma; for example, [1, 9] builds ",正方一辩/一号,主持人", and the first character is then
        // dropped.
        for (i in canyuS) {
            when (i) {
                1 -> s += ",正方一辩/一号"
                2 -> s += ",反方一辩/二号"
                3 -> s += ",正方二辩/三号"
                4 -> s += ",反方二辩/四号"
                5 -> s += ",正方三辩/五号"
                6 -> s += ",反方三辩/六号"
                7 -> s += ",正方四辩/七号"
                8 -> s += ",反方四辩/八号"
                9 -> s += ",主持人"
            }
        }
        // If no code matched, the speaker field is blank instead of showing "全部".
        if (s == "")
            findViewById<MyTextView>(R.id.fayan).text = ""
        else
            findViewById<MyTextView>(R.id.fayan).text = s.substring(1)
    }

    fun refresh() {
        // A zero `saizhi` marks a preset, read-only step; only the "开始准备" step gets 5 minutes
        // instead of 1.
        if (saizhi == 0) {
            findViewById<MyTextView>(R.id.fayan).text = "全部"
            if (liuchenS == "开始准备")
                findViewById<MyTextView>(R.id.shijian).text = "5分钟"
            else
                findViewById<MyTextView>(R.id.shijian).text = "1分钟"
            findViewById<EditText>(R.id.liuchen).setText(liuchenS)
            findViewById<EditText>(R.id.liuchen).isEnabled = false
            findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.GONE
            findViewById<MyTextView>(R.id.editBtn).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.deleteDiv).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.editBtn).visibility = View.GONE
            // The row's tag is cast to String and passed as the row's id, so a tag that is missing
            // or not a String makes the cast throw on click.
            findViewById<ImageView>(R.id.deleteBtn).setOnClickListener {
                if (onclick != null)
                    onclick!!.onclick(tag as String)
            }
            findViewById<MyTextView>(R.id.fayan).text = "选择"
            findViewById<MyTextView>(R.id.shijian).text = "选择"

            val renshuList = ArrayList<String>()
            // Each index adds two roles, but only indexes 0 to 3 add any, so the list holds at
            // most 8 entries. For example, `saizhi` 2 gives 4 roles, and a negative value gives
            // none.
            for (i in 0 until this.saizhi) {
                when (i) {
                    0 -> {
                        renshuList.add("正方一辩/一号")
                        renshuList.add("反方一辩/二号")
                    }
                    1 -> {
                        renshuList.add("正方二辩/三号")
                        renshuList.add("反方二辩/四号")
                    }
                    2 -> {
                        renshuList.add("正方三辩/五号")
                        renshuList.add("反方三辩/六号")
                    }
                    3 -> {
                        renshuList.add("正方四辩/七号")
                        renshuList.add("反方四辩/八号")
                    }
                }
            }
            // The dialog content is inflated once per `refresh` and reused each time the dialog
            // opens, so earlier selections stay in the layout.
            val view = View.inflate(context, R.layout.multi_select, null)
            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(renshuList)
            // Taps toggle 0-based positions in the pending set, in tap order; nothing is committed
            // until the dialog is confirmed.
            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { position, text ->
                if (chooseRenshu.contains(position))
                    chooseRenshu.remove(position)
                else
                    chooseRenshu.add(position)
            }
            // Hiding the keyboard and clearing focus first keeps the step text editor from holding
            // input while the dialog is open.
            findViewById<MyTextView>(R.id.fayan).setOnClickListener {
                val topActivity = ActivityUtil.getInstance().topActivity
                if (topActivity != null) {
                    val currentFocus = topActivity.currentFocus
                    if (currentFocus != null) {
                        AppUtil.hideInputMethod(context, currentFocus)
                        currentFocus!!.clearFocus()
                    }
                }
                // A view may have only one parent, so it is detached from the previous dialog
                // before being attached again.
                if (view.parent != null)
                    (view.parent as ViewGroup).removeView(view)
                AlertDialog.Builder(context)
                        .setView(view)
                        .setNegativeButton("取消") { _, _ -> }
                        .setPositiveButton("确定") { _, _ ->
                            if (chooseRenshu.size != 0) {
                                chooseRenshu1.clear()
                                var s = ""
                                for (i in chooseRenshu) {
                                    s += "," + renshuList[i]
                                    // Positions are stored plus one so that they match the 1-based
                                    // codes read by `setDefaultData`; for example, position 0 is
                                    // stored as 1.
                                    chooseRenshu1.add(i + 1)
                                }
                                findViewById<MyTextView>(R.id.fayan).text = s.substring(1)
                            }
                        }.show()
            }

            val view2 = View.inflate(context, R.layout.single_select, null)
            val shijianList = arrayListOf("0.5分钟", "1分钟", "1.5分钟", "2分钟", "2.5分钟", "3分钟", "3.5分钟", "4分钟", "4.5分钟", "5分钟", "5.5分钟", "6分钟", "6.5分钟", "7分钟", "7.5分钟", "8分钟", "15分钟", "20分钟", "25分钟", "30分钟")
            view2.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(shijianList)
            view2.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { position, text ->
                chooseShijian = position + 1
            }
            findViewById<MyTextView>(R.id.shijian).setOnClickListener {
                val topActivity = ActivityUtil.getInstance().topActivity
                if (topActivity != null) {
                    val currentFocus = topActivity.currentFocus
                    if (currentFocus != null) {
                        AppUtil.hideInputMethod(context, currentFocus)
                        currentFocus!!.clearFocus()
                    }
                }
                if (view2.parent != null)
                    (view2.parent as ViewGroup).removeView(view2)
                AlertDialog.Builder(context)
                        .setView(view2)
                        .setNegativeButton("取消") { _, _ -> }
                        .setPositiveButton("确定") { _, _ ->
                            if (chooseShijian != 0) {
                                // The unit suffix is stripped and the rest parsed. For example, a
                                // tap at position 16 sets `chooseShijian` to 17, which selects
                                // "15分钟", giving 15.0f.
                                chooseShijian1 = shijianList[chooseShijian - 1].replace("分钟", "").toFloat()
                                findViewById<MyTextView>(R.id.shijian).text = shijianList[chooseShijian - 1]
                            }
                        }.show()
            }
        }
    }
}
