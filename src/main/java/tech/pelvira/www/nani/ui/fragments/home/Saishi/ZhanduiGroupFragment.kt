/*
 * Shows a refreshable list of group items through one reused FocusGroupPresenter and a
 * FocusGroupAdapter. Each read of specialPresenter resets the presenter's params to type 1 and the
 * current quanziId, so a subclass that overrides quanziId changes the query. update11 applies the
 * same params and then reloads. refreshData scrolls to the top and starts the refresh layout's
 * automatic refresh.
 */
package tech.pelvira.www.nani.ui.fragments.home.Saishi

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.FocusGroupAdapter
import tech.pelvira.www.nani.utils.util

/**
 * 分区战队
 */
open class ZhanduiGroupFragment : BaseListFragment<group>() {

    open var quanziId = 0
    /**
     * Created once with the fragment, so params set in specialPresenter and update11 go to this
     * same instance.
     */
    var pres = FocusGroupPresenter(this, UrlList.GROUP)
    override val specialPresenter: BaseListPresenter<group>
            get() {
                pres.setParams(listOf("type" to 1, "quanziId" to quanziId))
                return pres
            }
    override val specialAdapter: BaseListAdapter<group>
            get() = FocusGroupAdapter()


    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after the base class cleanup and passes the view teardown on to the base presenter.
        presenter.destoryView()
    }

    //更新数据
    fun update11() {
        pres.setParams(listOf("type" to 1, "quanziId" to quanziId))
        updateData()
    }

    // 列表非空时回到顶部并自动刷新
    override fun refreshData() {
        // If util.isEmpty reports the RecyclerView as empty, the method does nothing, so an empty
        // list is neither scrolled nor auto-refreshed.
        if (!util.isEmpty(requireView().findViewById<RecyclerView>(R.id.recyclerView))) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    /**
     * Returns the server list unchanged, with no filtering or reordering.
     */
    override fun getList(response: List<group>): List<group> {
            return response
    }
}
