/*
 * Shows four tappable option views, each tagged with its type number, keeps one of them as the
 * current choice, and paints it differently from the rest. A tap sets chooseType through its
 * setter, which repaints the options, notifies the listener and then stores the value. All three
 * constructors inflate the same layout and fill list before choosing type 4 as the default.
 */
package tech.pelvira.www.nani.widget.chanage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.MyTextView

class CreateTiaoZhanSaizhiItem : RelativeLayout, View.OnClickListener {
    /**
     * Called on every chooseType change, including ones set in code, as onclick("", type).
     */
    var listener:OnItemClickListener? = null
    var list = arrayListOf<MyTextView>()
    /**
     * Setting 2 paints the view tagged "2" with chatBackColor and the other three with
     * lighterColor; 0 skips repainting but still notifies and is stored. The listener runs before
     * the field is stored, so reading chooseType inside the callback gives the previous value.
     */
    var chooseType:Int = 0
        set(value) {
            if (value != 0) {
                for (view in list) {
                    // each option view's tag holds its type number
                    val key = (view.tag as String).toInt()
                    if (key==value) {
                        view.setBackgroundColor(context.getColor(R.color.chatBackColor))
                    } else {
                        view.setBackgroundColor(context.getColor(R.color.lighterColor))
                    }
                }
            }
            listener?.onclick("",value)
                field = value
        }
    /**
     * When false, taps are ignored, but code can still set chooseType.
     */
    var canEdit = true
    override fun onClick(v: View?) {
        if (canEdit) {

            // The tag must be a numeric string, or the cast or toInt throws.
            chooseType = (v?.tag as String).toInt()
        }
    }

    constructor(context: Context?, listener: OnItemClickListener? = null) : super(context) {
        View.inflate(this.context, R.layout.saizhi_tiaozhan_create, this)
        // The setter's repaint loop reads list, so it must be filled before chooseType is set
        // below.
        list = arrayListOf(findViewById(R.id.saizhi1),findViewById(R.id.saizhi2),findViewById(R.id.saizhi3),findViewById(R.id.saizhi4))
        findViewById<MyTextView>(R.id.saizhi1).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi2).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi3).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi4).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        // This runs before the listener is assigned, so the default 4 is painted but not reported
        // to the passed listener.
        chooseType = 4
        this.listener = listener
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.saizhi_tiaozhan_create, this)
        list = arrayListOf(findViewById(R.id.saizhi1),findViewById(R.id.saizhi2),findViewById(R.id.saizhi3),findViewById(R.id.saizhi4))
        findViewById<MyTextView>(R.id.saizhi1).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi2).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi3).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi4).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        // There is no listener here yet, so the default is painted without notifying anyone.
        chooseType = 4
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(this.context, R.layout.saizhi_tiaozhan_create, this)
        list = arrayListOf(findViewById(R.id.saizhi1),findViewById(R.id.saizhi2),findViewById(R.id.saizhi3),findViewById(R.id.saizhi4))
        findViewById<MyTextView>(R.id.saizhi1).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi2).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi3).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        findViewById<MyTextView>(R.id.saizhi4).setOnClickListener(this@CreateTiaoZhanSaizhiItem)
        chooseType = 4
    }
}
