/*
 * Shows a refreshable list of chanage items fetched by a TiaozhanPresenter on the path "/hot" plus
 * UrlList.CHANAGE, with the parameter type set to 0, and drawn by a TiaozhanListAdapter. The class
 * is open, so it can be subclassed. A successful result for request code 20 scrolls the list back
 * to the top and reloads it.
 */
package tech.pelvira.www.nani.ui.fragments.best

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.TiaozhanListAdapter
import tech.pelvira.www.nani.utils.util

open class TiaozhanListFragment : BaseListFragment<chanage>() {

    override fun getList(response: Any): List<*> {
        // Unchecked cast to a list of chanage, delegating to the plain getList at the end; a
        // non-list response throws ClassCastException.
        return getList(response as List<chanage>)
    }

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        return TiaozhanListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        // Prefixes "/hot" to the CHANAGE path to build this presenter's request path.
        val p = TiaozhanPresenter(this, "/hot" + UrlList.CHANAGE)
        // Parameters are name/value pairs; here the only one is type with the value 0.
        p.setParams(listOf<Pair<String, Any>>(Pair("type", 0)))
        return p
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super, so the presenter is told the view is gone once the base teardown has
        // finished.
        presenter.destoryView()
    }

    override fun refreshData() {
        // When util.isEmpty reports the RecyclerView as empty, nothing happens: the list is
        // neither scrolled nor refreshed.
        if (util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) return
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK together with request code 20 calls refreshData; any other result gets
        // just the super handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            refreshData()
        }
    }

    /**
     * Not an override: it is reached through the Any overload above and returns the list
     * unchanged.
     */
    fun getList(response: List<chanage>): List<chanage> {
        return response
    }

}
