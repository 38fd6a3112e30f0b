/*
 * A text view that replaces the colour it ends up with after construction by R.color.normalColor
 * when that colour is 0 or -1979711488. Each check runs after super, so any textColor from XML or
 * style is already applied. A colour set explicitly to another value is kept.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import tech.pelvira.www.nani.R

class MyTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        if(currentTextColor==-1979711488||currentTextColor==0){
            setTextColor(getContext()!!.getColor(R.color.normalColor))
        }
    }
    constructor(context: Context,attr:AttributeSet?) : super(context,attr) {
        if(currentTextColor==-1979711488||currentTextColor==0){
            setTextColor(getContext()!!.getColor(R.color.normalColor))
        }
    }
    constructor(context: Context,attr:AttributeSet?,defStle:Int) : super(context,attr,defStle) {
        if(currentTextColor==-1979711488||currentTextColor==0){

            setTextColor(getContext()!!.getColor(R.color.normalColor))
        }

    }
}
