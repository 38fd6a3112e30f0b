/*
 * Binds SubjectHistory records to list rows: each row is built as a new SubjectHistoryItem and
 * filled with the record at its position.
 */
package tech.pelvira.www.nani.ui.activitys.historysubject

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.SubjectHistory

class SubjectHistoryAdapter : BaseListAdapter<SubjectHistory>() {
	override fun refreshItemView(itemView : View, data: MutableList<SubjectHistory>, position: Int) {
		// The cast holds only because getItemView builds every row as a SubjectHistoryItem.
		itemView as SubjectHistoryItem
		itemView.setData(data[position])
	}

	override fun getItemView(parent: ViewGroup, data: MutableList<SubjectHistory>, position: Int): View {
		return SubjectHistoryItem(parent.context)
	}

	interface OnItemClickListener {
		fun onClick(data: SubjectHistory)
	}
}
