/*
 * Shows a refreshable list of chanage items, with rows from TiaozhanListAdapter and data from a
 * TiaozhanPresenter aimed at "/hot" plus UrlList.CHANAGE with type=0. The base list fragment calls
 * the factory methods. Server items pass through getList unchanged. An OK result for request code
 * 20 scrolls to the top and starts a refresh.
 */
package tech.pelvira.www.nani.ui.fragments.home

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

open class TiaozhanListFragment: BaseListFragment<chanage>() {
    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        return TiaozhanListAdapter()
    }

    override fun getList(response: List<chanage>): List<chanage>{
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, so the presenter is told only once the fragment's view is
        // already destroyed.
        presenter.destoryView()
    }
    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        return TiaozhanPresenter(this, "/hot" + UrlList.CHANAGE).apply {
            // Sets type=0 on the presenter before the base fragment receives it.
            setParams(listOf("type" to 0))
        }
    }


    override fun refreshData() {
        // view!! throws if this runs while the fragment has no view. When util.isEmpty reports the
        // list empty, both the scroll and the refresh are skipped.
        if(util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) return
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 20 && resultCode == Activity.RESULT_OK){
            refreshData()
        }
    }
}
