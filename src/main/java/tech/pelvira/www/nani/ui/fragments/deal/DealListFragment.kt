/*
 * Shows a refreshable list of Deal items by plugging a DealListAdapter and a DealPresenter into
 * BaseListFragment, which drives loading through getList, getSpecialAdapter and
 * getSpecialPresenter. The presenter is built for UrlList.DEALLIST with an integer "type" taken
 * from the fragment arguments, and it is released when the view is destroyed.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.presenters.DealPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

open class DealListFragment :BaseListFragment<Deal>() {



    /*
    ** 获取列表数据
    * */
    override fun getList(res: Any?): MutableList<Deal> {
        return res as MutableList<Deal>
    }

    override fun getSpecialAdapter(): BaseListAdapter<Deal> {
        return DealListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Deal> {
        // A missing arguments bundle or a missing "type" key both fall back to 0.
        return DealPresenter(this, UrlList.DEALLIST, arguments?.getInt("type") ?: 0)
    }


    override fun initData() {
        super.initData()

        view?.setBackgroundColor(context!!.getColor(R.color.lighterColor))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    /*
    ** 自动滚动到顶部，并且刷新
    * */
    override fun refreshData() {
        // Returns early when util.isEmpty reports the RecyclerView empty; view!! still throws if
        // this runs while the fragment has no view.
        if(util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) return
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }




    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 20 triggers the scroll-to-top refresh.
        if(resultCode == Activity.RESULT_OK&&requestCode== 20){
            refreshData()
        }
    }
}
