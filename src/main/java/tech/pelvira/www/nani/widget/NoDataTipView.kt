/*
 * A placeholder view for empty results that only inflates item_nodata into itself; all three
 * constructors do the same and it has no state or methods.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R

class NoDataTipView : RelativeLayout {
    constructor(context: Context?) : super(context) {
         View.inflate(getContext(), R.layout.item_nodata, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_nodata, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.item_nodata, this)
    }
}
