/*
 * Shows a refreshable list of subject items that a SubjectPresenter fetches from
 * UrlList.SUBJECTGOOD and a SubjectAdapter draws, while BaseListFragment drives loading.
 */
package tech.pelvira.www.nani.ui.fragments.best

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SubjectAdapter

class BestSubjectFragment : BaseListFragment<subject>() {

    override fun getList(response: Any): List<*> {
        // This unchecked cast makes a non-list response throw ClassCastException; the element type
        // is not checked at this point.
        return getList(response as List<subject>)
    }

    override fun getSpecialAdapter(): tech.pelvira.www.nani.base.BaseListAdapter<subject> {
        return SubjectAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        return SubjectPresenter(this, UrlList.SUBJECTGOOD)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter that the view is gone, after the base teardown has run.
        presenter.destoryView()
    }

    override fun refreshData() {
        // Scrolls back to the top, then autoRefresh starts the SmartRefreshLayout refresh as if
        // the user had pulled down.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Returns the response list unchanged, with no filtering or mapping.
     */
    override fun getList(response: List<subject>): List<subject> {
        return response
    }
}
