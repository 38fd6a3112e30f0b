/*
 * Lists the current user's collected subjects in a refreshable list, using the base list fragment
 * with SubjectPresenter and SubjectAdapter.
 */
package tech.pelvira.www.nani.ui.fragments.center

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SubjectAdapter
import tech.pelvira.www.nani.utils.util

class MyCollectionsFragment : BaseListFragment<subject>() {

    override fun getList(response: Any?): List<*> {
        // Casts the untyped response and returns it unchanged through the typed overload.
        return getList(response as List<subject>)
    }
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return SubjectAdapter(this)
    }

    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // Reads the user id when the presenter is built; id 7 gives COLLECTIONS/7.
        return SubjectPresenter(
            this,
            UrlList.COLLECTIONS + "/" + AppApplication.userinfo.id
        )
    }

    override fun refreshData() {
        // Returns early when util.isEmpty reports the RecyclerView as empty. Otherwise it scrolls
        // to the top and triggers a refresh.
        if (util.isEmpty(requireView().findViewById(R.id.recyclerView))) return
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter, which holds this fragment, that its view is gone.
        presenter.destoryView()

    }
}
