/*
 * Shows a subject feed that a SubjectPresenter loads from UrlList.SUBJECTGOOD and a SubjectAdapter
 * renders, with items passed through getList unchanged.
 */
package tech.pelvira.www.nani.ui.fragments.home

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

class BestSubjectFragment: BaseListFragment<subject>() {


    override fun getSpecialAdapter(): BaseListAdapter<subject> = SubjectAdapter(this)

    override fun getSpecialPresenter(): BaseListPresenter<subject> = SubjectPresenter(this, UrlList.SUBJECTGOOD)

    override fun getList(response: List<subject>):List<subject> {
        return  response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    /**
     * Rather than loading directly, scrolls the list back to the top and asks the
     * SmartRefreshLayout to start a refresh, which runs the layout's refresh listener. Both
     * lookups use view!!, so this must only be called while the fragment's view exists.
     */
    override fun refreshData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
