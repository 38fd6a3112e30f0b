/*
 * Shows one record row. Every constructor inflates item_sixin into this layout. setData fills the
 * start, update, protection and title texts from a Chanage_canyu and routes the delete button to
 * the owning SixinFragment's deleteOne with that same record. setData looks its children up by id
 * on each call, so it only works after inflation.
 */
package tech.pelvira.www.nani.ui.fragments.center.sixin

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu
import tech.pelvira.www.nani.widget.MyTextView

class CanyuItemView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.item_sixin, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.item_sixin, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.item_sixin, this)
    }

    fun setData(item: Chanage_canyu, frag: SixinFragment) {
        findViewById<MyTextView>(R.id.started).text = item.started
        findViewById<MyTextView>(R.id.updated).text = item.updated
        findViewById<MyTextView>(R.id.protected1).text = item.protected
        findViewById<MyTextView>(R.id.titles).text = item.title
        // Each bind replaces the listener, so a reused row deletes the record it was last bound
        // to.
        findViewById<MyTextView>(R.id.deleteBtn).setOnClickListener {
            frag.deleteOne(item)

        }
    }

}
