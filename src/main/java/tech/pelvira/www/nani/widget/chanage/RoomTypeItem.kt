/*
 * A two-option picker built from an inflated layout, made of a text button and a two-line button
 * box. While canEdit is true, tapping either view parses that view's tag as an integer and assigns
 * it to chooseType. The chooseType setter restyles both options and reports the value to the
 * listener. Type 0 highlights the text button, 2 highlights the box, and 1 greys both.
 */
package tech.pelvira.www.nani.widget.chanage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.MyTextView

class RoomTypeItem:RelativeLayout,View.OnClickListener {
    /**
     * Property initializers run before this body, so listener is still null when chooseType = 0
     * applies the default styling. The listener is attached afterwards and gets no initial
     * callback.
     */
    constructor(context: Context?,listener: OnItemClickListener?=null):super(context){
        View.inflate(this.context,R.layout.saizhi_tiaozhan_create,this)
        findViewById<MyTextView>(R.id.btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn2).setOnClickListener(this)
        chooseType = 0
        this.listener = listener
    }

    /**
     * These layout-inflation constructors leave listener unset, so one must be attached later
     * through setListener.
     */
    constructor(context: Context?, attrs: AttributeSet?):super(context, attrs){
        View.inflate(this.context,R.layout.saizhi_tiaozhan_create,this)
        findViewById<MyTextView>(R.id.btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn2).setOnClickListener(this)
        chooseType = 0
    }

    constructor(context: Context?, attrs: AttributeSet?,defStyleAttr:Int):super(context, attrs,defStyleAttr){
        View.inflate(this.context,R.layout.saizhi_tiaozhan_create,this)
        findViewById<MyTextView>(R.id.btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn2).setOnClickListener(this)
        chooseType = 0
    }

    /**
     * Expects the tapped view's tag to be a numeric string. Taps are ignored while canEdit is
     * false.
     */
    override fun onClick(v: View?) {
        if (canEdit) {
            val tag = v?.tag as String
            chooseType = tag.toInt()
        }
    }

    /**
     * 0全免2房主免1AA
     */
    @set:JvmName("listenerValue")
    var listener:OnItemClickListener?=null
    /**
     * The JvmName on the property setter frees the setListener name for this explicit method on
     * the JVM.
     */
    fun setListener(value: OnItemClickListener?) { listener = value }
    var chooseType:Int = 0
        set(type){
            when(type){
                0->{
                    findViewById<LinearLayout>(R.id.btn2).setBackgroundResource(R.drawable.grey_corner_40dp)
                    findViewById<MyTextView>(R.id.btn2Text).setTextColor(context.getColor(R.color.lightColor))
                    findViewById<MyTextView>(R.id.btn2Des).setTextColor(context.getColor(R.color.lightColor))
                    findViewById<MyTextView>(R.id.btn).setBackgroundResource(R.drawable.light_blue_corner_25)
                    findViewById<MyTextView>(R.id.btn).setTextColor(context.getColor(R.color.colorBlue))
                }
                1->{
                    findViewById<MyTextView>(R.id.btn).setBackgroundResource(R.drawable.grey_corner_40dp)
                    findViewById<MyTextView>(R.id.btn).setTextColor(context.getColor(R.color.lightColor))
                    findViewById<LinearLayout>(R.id.btn2).setBackgroundResource(R.drawable.grey_corner_40dp)
                    findViewById<MyTextView>(R.id.btn2Text).setTextColor(context.getColor(R.color.lightColor))
                    findViewById<MyTextView>(R.id.btn2Des).setTextColor(context.getColor(R.color.lightColor))
                }
                2->{
                    findViewById<MyTextView>(R.id.btn).setBackgroundResource(R.drawable.grey_corner_40dp)
                    findViewById<MyTextView>(R.id.btn).setTextColor(context.getColor(R.color.lightColor))
                    findViewById<LinearLayout>(R.id.btn2).setBackgroundResource(R.drawable.light_blue_corner_25)
                    findViewById<MyTextView>(R.id.btn2Text).setTextColor(context.getColor(R.color.colorBlue))
                    findViewById<MyTextView>(R.id.btn2Des).setTextColor(context.getColor(R.color.colorBlue))
                }
            }
            // The listener runs before the backing field changes, so reading chooseType inside the
            // callback still returns the previous value.
            listener?.onclick("",type)
            field = type
        }
    var list = arrayListOf<MyTextView>()
    /**
     * Only gates taps, so assigning chooseType in code works even when this is false.
     */
    var canEdit = true
}
