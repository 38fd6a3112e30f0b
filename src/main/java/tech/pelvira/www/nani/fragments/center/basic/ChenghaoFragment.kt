/*
 * Shows a transparent list whose adapter, `ChenhaoAdapter`, is built from the "type" and "level"
 * values in the fragment's arguments. `initView` creates the view binding and returns its root,
 * and `initData` then styles and fills the `RecyclerView`, so `initView` has to run before
 * `initData`.
 */
package tech.pelvira.www.nani.fragments.center.basic

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo

class ChenghaoFragment : BaseFragment() {
    /**
     * Assigned in `initView`; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: FragmentTiaozhanSubBinding
    var data=Userinfo()
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        super.initData()

        binding.content.setBackgroundColor(requireContext().getColor(R.color.trans))
       binding.recyclerView?.setBackgroundColor(requireContext().getColor(R.color.trans))
        binding.recyclerView?.layoutManager = LinearLayoutManager(context)
        // Falls back to 0 when there are no arguments, and `getInt` itself returns 0 for a missing
        // key.
        val type = arguments?.getInt("type") ?: 0
        val level = arguments?.getInt("level") ?: 0

        val adapter = ChenhaoAdapter(type, level)
        binding.recyclerView?.adapter = adapter
    }

}
