/*
 * Shows a list of report reasons; picking one opens FeedBackFragment with that reason as its type,
 * and the cancel entry closes the host activity.
 */
package tech.pelvira.www.nani.fragments.jubao

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.intl.OnItemClickListener

class JubaoListFragment : BaseFragment() {
    /**
     * Lazy, so requireContext is called only on first access from initData, after the fragment is
     * attached.
     */
    val list by lazy {
        listOf(
            requireContext().getString(R.string.qizhahuoweifa),
            requireContext().getString(R.string.luoluhuoxing),
            requireContext().getString(R.string.qingfanrenquan),
            requireContext().getString(R.string.xujianeirong),
            requireContext().getString(R.string.lajineirong),
            this.requireContext().getString(R.string.baolihuolingrenfangan)
        )
    }
    lateinit var binding: FragmentTiaozhanSubBinding
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        val ad = SubDetailPopAdapter(
            context, getString(R.string.qingxuanzejubao), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // Matching is by displayed text, so the cancel entry is recognised only when
                    // the adapter passes exactly the quxiao string.
                    if (text == getString(R.string.quxiao)) {
                        activity?.finish()
                    } else {
                        val fra = FeedBackFragment()
                        fra.type = text
                        // The list is hidden rather than removed and the add goes on the back
                        // stack, so Back pops FeedBackFragment and shows this list again;
                        // commitAllowingStateLoss lets the commit run even after state has been
                        // saved.
                        this@JubaoListFragment.fragmentManager!!.beginTransaction()
                            .hide(this@JubaoListFragment).add(R.id.fragment, fra).addToBackStack(null)
                            .commitAllowingStateLoss()
                    }
                }
            }
        )
        binding?.recyclerView ?: return
        binding?.recyclerView?.adapter = ad
    }
}
