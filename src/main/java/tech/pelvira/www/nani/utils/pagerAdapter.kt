package tech.pelvira.www.nani.utils

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A ViewPager2 page for each fragment of list, hosted by the fragment that shows the pager.
 */
class pagerAdapter(fragment: Fragment, val list: List<Fragment>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = list.size

    override fun createFragment(position: Int): Fragment = list[position]
}
