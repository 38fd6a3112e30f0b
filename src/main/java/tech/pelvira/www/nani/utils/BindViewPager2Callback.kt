/*
 * Forwards each ViewPager2 page-change event unchanged to a MagicIndicator, so that once this
 * callback is registered on the pager, the indicator's scroll offset, selected page and scroll
 * state follow the pager.
 */
package tech.pelvira.www.nani.utils

import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.MagicIndicator

class BindViewPager2Callback(val magicIndicator: MagicIndicator) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Each override calls the superclass first, then passes the same position, fraction and
        // pixel offset on to the indicator.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        magicIndicator.onPageScrolled(
            position,
            positionOffset,
            positionOffsetPixels
        )
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        magicIndicator.onPageSelected(
            position
        )
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        magicIndicator.onPageScrollStateChanged(
            state
        )
    }
}
