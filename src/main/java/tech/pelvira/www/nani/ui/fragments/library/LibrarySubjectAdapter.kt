/*
 * Lists one library's subjects under a header row built from the owning fragment's libraryData.
 * Position 0 shows the library's type and des. Each later position is an ArgumentItemView bound to
 * data[position - 1], so subject indexes run one behind item positions.
 */
package tech.pelvira.www.nani.ui.fragments.library

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.subject.ArgumentItemView

class LibrarySubjectAdapter(val frag: LibrarySubjectFragment) : BaseListAdapter<subject>(1, false) {
    override fun refreshItemView(
            itemView: View,
            data: List<subject>,
            position: Int
    ) {
        // Position 0 is the library header; the subjects follow it
        if (position == 0) {
            val typeText: MyTextView = itemView.findViewById(2131231647)
            val desText: MyTextView = itemView.findViewById(2131231112)
            typeText.text = frag.libraryData.type
            desText.text = frag.libraryData.des
        } else {
            // For example, position 3 binds data[2].
            val data1 = data[position - 1]
            (itemView as ArgumentItemView).setData(data[position - 1], frag)
        }
    }

    /**
     * The view is chosen by position in the same way refreshItemView splits its work. Position 0
     * gets the library_detail layout and every other position gets an ArgumentItemView, which
     * refreshItemView then casts to.
     */
    override fun getItemView(viewGrop: ViewGroup, data: List<subject>, position: Int): View {
        return if (position == 0) {
            LayoutInflater.from(viewGrop.context).inflate(R.layout.library_detail, viewGrop, false)
        } else {
            ArgumentItemView(viewGrop.context)
        }
    }

    interface OnItemClickListener {
        fun onClick(data: subject)
    }
}
