/*
 * Shows a list of subject items fetched from the SUBJECT "/xinde" endpoint, rendered by
 * SubjectAdapter and loaded by the one SubjectPresenter held in pre. The request parameters tag,
 * quanziId and isOnlyQuanzi are copied into that presenter each time it is handed to the base
 * class and each time update11 runs.
 */
package tech.pelvira.www.nani.ui.fragments.find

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
import tech.pelvira.www.nani.utils.util

class XindeSubjectFragment:BaseListFragment<subject>() {
    override fun getList(response: Any?): List<*> {
        return getList(response as List<subject>)
    }
    /**
     * Created once per fragment instance, so getSpecialPresenter and update11 both reconfigure
     * this same object.
     */
    var pre=SubjectPresenter(this,UrlList.SUBJECT + "/xinde")

    /**
     * Both fields start at 0 and are read only when parameters are pushed, so changing them has no
     * effect until update11 is called.
     */
    var quanziId=0
    var isOnlyQuanzi=0
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return SubjectAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // If there is no arguments bundle or no tag key, the tag parameter is an empty string.
        pre.setParams(listOf("tag" to (this@XindeSubjectFragment.arguments?.getString("tag")?:""),"quanziId" to quanziId,"isOnlyQuanzi" to isOnlyQuanzi))
        return pre
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
    fun update11(){
        pre.setParams(listOf("tag" to (this@XindeSubjectFragment.arguments?.getString("tag")?:""),"quanziId" to quanziId,"isOnlyQuanzi" to isOnlyQuanzi))
        updateData()
    }
    /**
     * Uses view!!, so it throws if called while the fragment has no view; the list scrolls to
     * position 0 before autoRefresh starts.
     */
    override fun refreshData() {
        if(!util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }
    override fun getList(response: List<subject>): List<subject> {
        return response
    }
}
