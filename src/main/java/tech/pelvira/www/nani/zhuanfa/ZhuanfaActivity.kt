/*
 * Sets up a two-tab screen whose fragments and titles pair up by index: the recent-chat list with
 * the newest title, and the focus list with the focus title.
 */
package tech.pelvira.www.nani.zhuanfa

import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.zhuanfa.focus.ChooseFocusFragment

class ZhuanfaActivity : BaseMultiActivity() {
    /**
     * Built once on first access and then reused, so list always hands back the same two fragment
     * instances.
     */
    private val fragments: List<Fragment> by lazy {
        listOf(
                RecentChatFragment(),
                ChooseFocusFragment()
        )
    }
    private val pageTitles: List<String> by lazy {
        listOf(
                getString(R.string.newest),
                getString(R.string.focus)
        )
    }

    override val list: List<Fragment> get() {
        return fragments
    }

    override val titles: List<String> get() {
        return pageTitles
    }

    override fun initData() {
        binding.transfer.setBackgroundResource(R.color.white)
        binding.back.setImageResource(R.drawable.back_black)
        // The transfer background and back icon are set first, and then the base initData runs its
        // own setup.
        super.initData()
    }
}
