/*
 * View that inflates view_comment_pop1 into itself from every constructor. The layout is therefore
 * present whether the view is created in code or from XML.
 */
package tech.pelvira.www.nani.ui.ques

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R

class ReasonListView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        // getContext() returns the context stored by super, so inflation runs after the parent
        // constructor has finished.
        View.inflate(getContext(), R.layout.view_comment_pop1, this)
    }

    constructor(context: Context?, attrSet: AttributeSet?) : super(context, attrSet) {
        View.inflate(getContext(), R.layout.view_comment_pop1, this)
    }

    constructor(context: Context?, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_comment_pop1, this)
    }
}
