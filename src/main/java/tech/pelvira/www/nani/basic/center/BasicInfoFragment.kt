/*
 * Shows a Userinfo as a vertical list: the value must be passed through setData before initData
 * runs, which hands it to a BasicInfoAdapter once initView has inflated the binding.
 */
package tech.pelvira.www.nani.basic.center

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.fragments.center.basic.BasicInfoAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo

class BasicInfoFragment: BaseFragment() {
    lateinit var binding: FragmentTiaozhanSubBinding
    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit
     * setData(Userinfo) below, which would otherwise have the same signature.
     */
    @set:JvmName("dataValue")
    var data = Userinfo()

    fun setData(data: Userinfo) {
        this.data = data
    }

    override fun initView(inflater: LayoutInflater): View? {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = BasicInfoAdapter(this)
        adapter.setData(data)
        binding.recyclerView.adapter = adapter
    }
}
