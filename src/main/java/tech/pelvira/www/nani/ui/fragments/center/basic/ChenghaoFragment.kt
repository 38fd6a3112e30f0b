/*
 * Shows a transparent list whose rows come from ChenhaoAdapter, which is built from the type and
 * level passed in the fragment arguments. initView supplies the layout, and initData then wires up
 * the list.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_tiaozhan_sub.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

class ChenghaoFragment : BaseFragment() {

    var data = userinfo()

    override fun initView(): View =
            View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)

    override fun initData() {
        super.initData()

        // Both backgrounds are set to the trans colour so that the list shows over whatever lies
        // behind the fragment.
        content.setBackgroundColor(requireContext().getColor(R.color.trans))
        recyclerView.setBackgroundColor(requireContext().getColor(R.color.trans))
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Missing arguments and a missing key both yield 0, since Bundle.getInt defaults to 0.
        val type = arguments?.getInt("type") ?: 0
        val level = arguments?.getInt("level") ?: 0
        val adapter = ChenhaoAdapter(type, level)
        recyclerView.adapter = adapter

    }

}
