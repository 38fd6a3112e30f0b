/*
 * Shows a list of Deal items, supplying the shared list fragment with a Deal adapter and a
 * DealPresenter for the deal-list URL and a type taken from the fragment arguments. A child screen
 * returning RESULT_OK for request 20 sends the list back to the top and starts a pull-to-refresh.
 */
package tech.pelvira.www.nani.gold

import android.app.Activity
import android.content.Intent
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.presenters.DealPresenter

open class DealListFragment : BaseListFragment<Deal>() {
    override fun getSpecialAdapter(): BaseListAdapter<Deal> {
        return DealListAdapter()
    }

    override fun getList(response: MutableList<Deal>): MutableList<Deal> {
        return response
    }

    override fun getSpecialPresenter(): BaseListPresenter<Deal> {
        // The type is 0 when there are no arguments or no "type" entry.
        return DealPresenter(this, UrlList.DEALLIST,arguments?.getInt("type")?:0)
    }

    override fun initData() {
        super.initData()
        // The non-null assertion throws if the fragment has no context at this point.
        view?.setBackgroundColor(context!!.getColor(R.color.lighterColor))
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is torn down after the base view teardown, once per destroyed view.
        presenter.destoryView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            refreshData()
        }
    }
    /**
     * Both calls are skipped when the binding is null, so nothing happens without a view.
     */
    override  fun refreshData(){
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }
}
