/*
 * Shows a refreshable list of subjects loaded by a SubjectPresenter built for UrlList.SUBJECTGOOD
 * and drawn by ZhutiAdapter. Tab clicks in the header call updateData1, which changes the stored
 * presenter's parameters before reloading, so they only work once getSpecialPresenter has run and
 * set pres.
 */
package tech.pelvira.www.nani.ui.fragments.best.Zhuti

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList

class ZhutiFragment:BaseListFragment<subject>(){
    lateinit var pres: SubjectPresenter
    /**
     * Casts the response to a subject list without checking it and passes it through unchanged, so
     * null stays null.
     */
    override fun getList(response: Any?): List<subject>? {
        var r=response as List<subject>?
        return getList(r)
    }

    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return ZhutiAdapter(this)
    }
    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        pres= SubjectPresenter(this as BaseView,UrlList.SUBJECTGOOD)
        return pres
    }
    /**
     * The tab index becomes the type parameter, so the second tab sends type 1. The page resets to
     * 1 so the reload starts from the top. Does nothing if the presenter has not been created yet.
     */
    fun updateData1(type:Int){
        if (this::pres.isInitialized){
            pres.setParams(listOf("type" to type))
            pres.setP(1)
            updateData()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
    /**
     * Scrolls to the top, then starts the refresh layout's automatic refresh; view!! throws if the
     * fragment has no view.
     */
    override fun refreshData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh();
    }

    fun getList(response: List<subject>?):List<subject>?{
        return response
    }
}
