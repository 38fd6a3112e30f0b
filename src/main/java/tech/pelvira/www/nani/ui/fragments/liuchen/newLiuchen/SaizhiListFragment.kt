/*
 * A list fragment that shows chanage items for one saizhiId by plugging a TiaozhanPresenter and a
 * TiaozhanListAdapter into BaseListFragment. The saizhiId comes from the constructor, is written
 * to saved state, and is read back before the base class's onCreate runs. refreshData scrolls the
 * list to the top and starts the refresh layout's auto refresh. It also runs when a result with
 * request code 20 comes back as OK.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.newLiuchen

import android.app.Activity
import android.content.Intent
import android.os.Bundle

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

open class SaizhiListFragment(var saizhiId: Int = 0) :
    BaseListFragment<chanage>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The constructor value is the default, so a bundle without the key keeps it; restoring
        // before super.onCreate means base-class work there already sees the restored id.
        savedInstanceState?.let { saizhiId = it.getInt("saizhiId", saizhiId) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("saizhiId", saizhiId)
    }
    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        // The endpoint is UrlList.CHANAGE with "/hot" prefixed.
        val p =
            TiaozhanPresenter(this@SaizhiListFragment, "/hot${UrlList.CHANAGE}")
        // isHistory is always 1, and saizhiId is read when the presenter is built, not when it
        // later requests.
        p.setParams(listOf(Pair("isHistory", 1), Pair("saizhiId", saizhiId)))
        return p
    }

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        return TiaozhanListAdapter()
    }

    /**
     * The response is passed through unchanged, with no filtering or mapping.
     */
    override fun getList(response: List<chanage>): List<chanage> {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached only after the base class has torn down its views.
        presenter.destoryView()
    }


    override fun refreshData() {
        // Returns without scrolling or refreshing when util.isEmpty reports the recycler view as
        // empty.
        if (util.isEmpty(requireView().findViewById<RecyclerView>(R.id.recyclerView))) {
            return
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 20 with RESULT_OK reloads; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            refreshData()
        }

    }
}
