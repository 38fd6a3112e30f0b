/*
 * Shows a subject's history as a refreshable list by giving BaseListFragment the
 * SubjectHistoryAdapter and a SubjectHistoryPresenter. The presenter's path comes from the hosting
 * activity's subjectId extra, and the presenter is torn down together with the view.
 */
package tech.pelvira.www.nani.ui.activitys.historysubject

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.SubjectHistory
import tech.pelvira.www.nani.ui.activitys.historySubjectHistory.SubjectHistoryPresenter

class SubjectHistoryFragment : BaseListFragment<SubjectHistory>() {
	override fun getList(response: Any?): MutableList<SubjectHistory>? {
		// This is an unchecked cast, and the element type is not checked at runtime, so a wrong
		// element type fails only when an item is read.
		return getList(response as MutableList<SubjectHistory>)
	}

	override fun getSpecialAdapter(): BaseListAdapter<SubjectHistory> {
		return SubjectHistoryAdapter()
	}

	override fun getSpecialPresenter(): BaseListPresenter<SubjectHistory> {
		// For subjectId 42 the path is "/subjectHistory/42". A missing extra gives
		// "/subjectHistory/0", and a null activity or intent gives "/subjectHistory/null".
		return SubjectHistoryPresenter(this as BaseView<List<SubjectHistory>>, "/subjectHistory/"+activity?.intent?.getIntExtra("subjectId", 0))
	}

	override fun onDestroyView() {
		super.onDestroyView()
		presenter.destoryView()
	}

	override fun refreshData() {
		// Scrolls the list back to the top, then starts the refresh layout's automatic refresh.
		requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
		requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
	}

	override fun getList(response: MutableList<SubjectHistory>?): MutableList<SubjectHistory>? {
		return response
	}

}
