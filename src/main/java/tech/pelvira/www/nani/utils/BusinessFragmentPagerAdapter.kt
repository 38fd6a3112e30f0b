/*
 * Backs a pager with fixed, parallel lists of page titles and fragments.
 */
package tech.pelvira.www.nani.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per fragment, titled by the title at the same index.
 */
class BusinessFragmentPagerAdapter(fragmentManager: FragmentManager, private val titles: List<String>, private val list: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {
    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    /**
     * The count comes from titles, so list must hold at least as many fragments, or getItem throws
     * for the missing index.
     */
    override fun getCount(): Int {
        return titles.size
    }
}
