/*
 * Lists subjects that a SubjectPresenter fetches from UrlList.SUBJECTSYSTEM and shows them through
 * TikuAdapter. It starts with type 1, and the TikuItem tab bar calls updateData to switch the
 * type.
 */
package tech.pelvira.www.nani.ui.fragments.home.tiku

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList

class TikuFragment : BaseListFragment<subject>() {

    override fun getSpecialAdapter(): BaseListAdapter<subject> = TikuAdapter(this)

    /**
     * Scrolls back to the top and then starts SmartRefreshLayout's refresh; view!! throws if this
     * is called while the fragment has no view.
     */
    override fun refreshData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun getList(response: List<subject>): List<subject> {

        return response;
    }

    lateinit var pres: SubjectPresenter

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        pres = SubjectPresenter(this, UrlList.SUBJECTSYSTEM)
        pres.setParams(listOf("type" to 1))
        return pres;
    }

    fun updateData(type: Int) {
        // pres exists only after getSpecialPresenter has run, so earlier calls do nothing.
        // Otherwise the params are replaced, setP(1) is called and the list reloads.
        if (::pres.isInitialized) {
            pres.setParams(listOf("type" to type))
            pres.setP(1)
            updateData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

}
