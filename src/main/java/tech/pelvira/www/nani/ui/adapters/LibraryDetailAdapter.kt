/*
 * Shows a text header above a list of subject rows. getItemView picks the view from the position:
 * a bare TextView for position 0 and an ArgumentItemView otherwise. refreshItemView then fills the
 * header with the constructor's text, or binds the matching subject together with the owning
 * fragment.
 */
package tech.pelvira.www.nani.ui.adapters

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.subject.ArgumentItemView

class LibraryDetailAdapter(val text: String, val frag: BaseListFragment<subject>) : BaseListAdapter<subject>(1) {

    override fun refreshItemView(itemView: View, item: MutableList<subject>, position: Int) {
        if (position == 0 && itemView is TextView) {
            itemView.text = text
            itemView.setBackgroundColor(itemView.context.resources.getColor(R.color.white))
            // The header's layout, padding, text size, typeface and colours are all set in code on
            // every refresh, because getItemView creates the TextView with no styling.
            itemView.layoutParams = LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT
            )
            val padding = 15.dp2px(itemView.context)
            itemView.setPadding(padding, padding, padding, padding)
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            itemView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            itemView.setTextColor(itemView.context.resources.getColor(R.color.lightColor))

        } else if (itemView is ArgumentItemView)
            // Position 0 is the header, so data rows are read one index back, and position 1 shows
            // item[0].
            itemView.setData(item[position - 1], frag)
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<subject>, position: Int): View {
        return if (position == 0) {
            TextView(viewGroup.context)

        } else
            ArgumentItemView(viewGroup.context)
    }
}
