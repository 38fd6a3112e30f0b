/*
 * Shows the userinfo held in data as a vertical list: initView inflates the layout, then initData
 * attaches a linear layout manager and a BasicInfoAdapter given that data.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

class BasicInfoFragment : BaseFragment() {

    /**
     * Set this before initData runs, because the adapter receives this reference only once.
     */
    var data: userinfo= userinfo()
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub,null)

    }

    override fun initData() {
        super.initData()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        var adapter= BasicInfoAdapter(this)
        adapter.data=data
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter

    }
}
