/*
 * Builds a vertical list for one saizhi read from the "data" argument and gives it to
 * BasicSaizhiAdapter. initData uses view!!, so it must run after initView's layout is attached.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.saizhi

class BasicSaizhiFragment : BaseFragment(){
    override fun initView(): View {
         return View.inflate(activity, R.layout.fragment_tiaozhan_sub,null)
    }

    override fun initData() {
        // A missing argument falls back to a default-constructed saizhi instead of failing.
        val saizhiInfo = arguments?.getParcelable<saizhi>("data") ?: saizhi()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =LinearLayoutManager(context)
        val ec = BasicSaizhiAdapter(saizhiInfo)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = ec
    }
}
