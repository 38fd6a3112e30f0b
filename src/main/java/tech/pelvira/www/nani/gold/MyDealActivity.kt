/*
 * Holds two tabs, each a DealListFragment told by an Int "type" argument which deal list to show,
 * and gives the shared header a white background with a dark back icon.
 */
package tech.pelvira.www.nani.gold

import android.os.Bundle
import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseMultiActivity

class MyDealActivity : BaseMultiActivity() {

    override val titles: List<String> = listOf("我发起的","我收到的")

    /**
     * Built on first access, so both fragments and their arguments are created once and keep the
     * same order as titles.
     */
    override val list :List<Fragment> by lazy {
            val fa = DealListFragment()
            fa.arguments = Bundle().apply {
                putInt("type",0)
            }
            val fb = DealListFragment()
            fb.arguments = Bundle().apply {
                putInt("type",1)
            }
            listOf<Fragment>(fa, fb)
        }

    override fun initData() {
        super.initData()
        binding.transfer.setBackgroundResource(R.color.white)
        binding.back.setImageResource(R.drawable.back_black)
    }

}
