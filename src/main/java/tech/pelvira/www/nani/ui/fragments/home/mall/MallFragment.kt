/*
 * Hosts the deal list. It supplies the header-plus-deals adapter and a presenter bound to the mall
 * URL, and seeds the presenter's "type" filter from the launching intent's "defaultIndex" extra.
 * Afterwards, a tab click in the header row calls updateData1, which replaces the filter, sets p
 * back to 1 and reloads. pres is only assigned inside getSpecialPresenter, so updateData1 does
 * nothing until that has run.
 */
package tech.pelvira.www.nani.ui.fragments.home.mall

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.presenters.UrlList

class MallFragment : BaseListFragment<Deal>() {
    lateinit var pres: MallPresenter
    override fun getSpecialAdapter(): BaseListAdapter<Deal> {
        return MallAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<Deal> {
        pres = MallPresenter(
            this,
            UrlList.MALL
        )
        // The mapping is index 0 to type 5, 1 to 1, 2 to 2, 3 to 9 and 4 to 24. A missing extra
        // reads as 0 and so gives type 5. Any other index, or no activity, leaves the params
        // unset.
        activity?.intent?.getIntExtra("defaultIndex", 0)?.let {
            when (it) {
                0 -> {
                    pres.setParams(listOf<Pair<String, Int>>("type" to 5))
                }
                1 -> {
                    pres.setParams(listOf<Pair<String, Int>>("type" to 1))
                }
                2 -> {
                    pres.setParams(listOf<Pair<String, Int>>("type" to 2))
                }
                3 -> {
                    pres.setParams(listOf<Pair<String, Int>>("type" to 9))
                }
                4 -> {
                    pres.setParams(listOf<Pair<String, Int>>("type" to 24))
                }
            }
        }
        return pres
    }

    fun updateData1(type: Int) {
        // Guards against tab clicks that arrive before the presenter exists.
        if (this::pres.isInitialized) {
            pres.setParams(listOf<Pair<String, Int>>("type" to type))
            pres.p = 1
            // Runs after setParams and the reset of p, so the reload uses the new type from the
            // start.
            updateData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun getList(response: MutableList<Deal>): MutableList<Deal> {
        return response
    }

    override fun refreshData() {
        // Needs a live view, since view!! throws without one. It scrolls to the top first, then
        // starts the pull-to-refresh.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
