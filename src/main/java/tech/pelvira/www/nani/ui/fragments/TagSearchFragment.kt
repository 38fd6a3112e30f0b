/*
 * Lists subjects matching a search tag, using the same SubjectPresenter endpoint and
 * SubjectAdapter as the tag subject list. The tag comes from the hosting activity's intent extra
 * "queryStr" and no type parameter is sent. refreshData scrolls to the top and starts the refresh
 * layout's automatic refresh.
 */
package tech.pelvira.www.nani.ui.fragments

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

class TagSearchFragment : BaseListFragment<subject>() {
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return SubjectAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {

        // Only the tag is sent; it is null when the activity or the extra is absent.
        return SubjectPresenter(this, UrlList.SUBJECTBYTAG).apply { setParams(listOf("tag" to activity?.intent?.getStringExtra("queryStr"))) }
    }

    override fun getList(response: Any): List<subject> {
        return getList(response as List<subject>)
    }

    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun refreshData() {
        // view!! throws if called before the view exists or after it is destroyed.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
