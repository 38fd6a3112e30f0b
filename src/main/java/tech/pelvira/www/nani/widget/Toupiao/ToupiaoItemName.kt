/*
 * Compound view that inflates the toupiao_name layout into itself. All three constructors do the
 * same inflation, so the view is built the same way from code or from XML.
 */
package tech.pelvira.www.nani.widget.Toupiao

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R

class ToupiaoItemName : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.toupiao_name, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.toupiao_name, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.toupiao_name, this)
    }
}
