/*
 * Shows the saizhi passed in the "data" argument as a vertical list through BasicSaizhiAdapter.
 * initView creates binding, so initData, which uses it, must run afterwards.
 */
package tech.pelvira.www.nani.liuchen

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.models.urls.datamodel.saizhi

class BasicSaizhiFragment : BaseFragment() {
    lateinit var binding: FragmentTiaozhanSubBinding
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        // Missing arguments or a missing key fall back to a default-constructed saizhi instead of
        // failing.
        val data = arguments?.getParcelable<saizhi>("data") ?: saizhi()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = BasicSaizhiAdapter(data)
        binding.recyclerView.adapter = adapter
    }
}
