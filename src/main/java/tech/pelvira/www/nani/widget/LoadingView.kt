/*
 * A placeholder view that only inflates the item_loading layout into itself. It has no state and
 * no behaviour.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R

class LoadingView : RelativeLayout{
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_loading,this)
    }
    constructor(context: Context?,attr:AttributeSet?) : super(context,attr) {
        View.inflate(getContext(), R.layout.item_loading,this)
    }
    constructor(context: Context?,attr:AttributeSet?,defStle:Int) : super(context,attr,defStle) {
        View.inflate(getContext(), R.layout.item_loading,this)
    }

}
