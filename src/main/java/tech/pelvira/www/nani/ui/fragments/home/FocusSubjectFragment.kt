/*
 * Shows the subject feed from UrlList.FOCUSSUBJECT. A SubjectPresenter fetches it and a
 * SubjectAdapter holding this fragment displays it, with getList returning the response as is.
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

class FocusSubjectFragment: BaseListFragment<subject>() {


    override fun getSpecialAdapter(): BaseListAdapter<subject> = SubjectAdapter(this)

    override fun getSpecialPresenter(): BaseListPresenter<subject> = SubjectPresenter(this, UrlList.FOCUSSUBJECT)

    override fun getList(response: List<subject>):List<subject> {
        return  response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    /**
     * A refresh request first scrolls the recycler to position 0, then triggers autoRefresh so the
     * loading indicator and the layout's refresh listener run. view!! throws if this is called
     * before the view is created or after it is destroyed.
     */
    override fun refreshData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
