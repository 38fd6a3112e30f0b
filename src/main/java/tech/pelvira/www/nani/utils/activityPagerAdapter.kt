package tech.pelvira.www.nani.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A ViewPager2 page for each fragment of list, hosted by activity.
 */
class activityPagerAdapter(activity: FragmentActivity, val list: List<Fragment>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = list.size

    override fun createFragment(position: Int): Fragment = list[position]
}
