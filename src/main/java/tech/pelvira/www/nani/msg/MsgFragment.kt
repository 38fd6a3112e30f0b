/*
 * Inflates the tab from FragmentMsgBinding, wires both buttons to open WebActivity with a type
 * extra, and places MsgContentFragment in the fragment container. Because binding is lateinit,
 * initView has to run before initListener touches it.
 */
package tech.pelvira.www.nani.msg

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentMsgBinding
import tech.pelvira.www.nani.ui.fragments.msg.MsgContentFragment

/**
 * The messages tab: the friends and my-clubs buttons above the notice pad and conversations.
 */
class MsgFragment : BaseFragment() {
    lateinit var binding: FragmentMsgBinding

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentMsgBinding.inflate(inflater)
        return binding.root
    }

    override fun initListener() {
        binding.friends.setOnClickListener { open(getString(R.string.friends)) }
        binding.groups.setOnClickListener { open(getString(R.string.wodeshetuan)) }
    }

    override fun initData() {
        // commitAllowingStateLoss does not throw when the state has already been saved, but the
        // replacement may then be lost on restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment, MsgContentFragment()).commitAllowingStateLoss()
    }

    private fun open(type: String) {
        val intent = Intent(context, WebActivity::class.java)
        // The extra holds the localized button label, so WebActivity sees the displayed text, not
        // a fixed key.
        intent.putExtra("type", type)
        startActivity(intent)
    }
}
