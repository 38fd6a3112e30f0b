/*
 * A RelativeLayout that inflates view_comment_pop into itself in each of its three constructors,
 * so the same content appears whether it is built in code or from XML; onAttachedToWindow only
 * calls super.
 */
package tech.pelvira.www.nani.ui.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R

class ReasonView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.view_comment_pop, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_comment_pop, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.view_comment_pop, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }
}
