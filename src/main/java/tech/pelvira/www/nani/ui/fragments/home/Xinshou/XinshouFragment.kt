/*
 * Lists chanage records from the CHANAGE "/xinshou" endpoint, filtered by room_type. The base list
 * fragment gets its adapter and presenter from the getSpecial methods. The presenter is kept in
 * pres so the header tabs can call updateData to switch room_type and reload.
 */
package tech.pelvira.www.nani.ui.fragments.home.Xinshou

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.presenters.UrlList

class XinshouFragment : BaseListFragment<chanage>() {
    lateinit var pres: TiaozhanPresenter
    override fun getList(o: Any?): MutableList<chanage> {
        // Casts the untyped response and passes it to the typed overload, which returns it
        // unchanged. A response that is not a list throws ClassCastException here.
        return getList(o as MutableList<chanage>)
    }

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        return XinshouAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<chanage> {

        pres = TiaozhanPresenter(
            this as BaseView<List<chanage>>, UrlList.CHANAGE + "/xinshou"
        )
        // The list starts on room_type 1, which matches the header's first tab.
        pres.setParams(listOf("room_type" to 1))
        return pres
    }

    fun updateData(type: Int) {
        // A tap that comes before the base class has asked for the presenter is ignored instead of
        // throwing.
        if (!::pres.isInitialized) return
        pres.setParams(listOf("room_type" to type))
        pres.setP(1)
        updateData(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun getList(response: MutableList<chanage>): MutableList<chanage> {
        return response
    }

    override fun refreshData() {

        // view!! throws if this runs while the fragment has no view.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
