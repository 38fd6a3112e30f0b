/*
 * Hosts a two-tab pager whose pages and tab labels come from the parallel lists list and titles,
 * with a MagicIndicator strip above it. initData first builds the navigator and binds it to the
 * ViewPager, then installs the pager adapter, which serves pages straight from list. update finds
 * the fragment shown on the current tab and asks it to reload. A successful result for request
 * code 10 triggers that reload.
 */
package tech.pelvira.www.nani.ui.fragments.best

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flipboard.bottomsheet.BottomSheetLayout

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.ui.activitys.MainActivity
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboFragment
import tech.pelvira.www.nani.zhuti.ZhutiFragment
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView

class BestFragment : BaseFragment() {
    private var mCommonNavigator: CommonNavigator? = null

    /**
     * Page instances indexed by tab position. This list must keep the same length and order as
     * titles, because both tab counts come from titles while getItem reads this list.
     */
    val list = listOf<Fragment>(ZhutiFragment(), ZhiboFragment())

    val titles = listOf<String>("主题", "语音")

    // Bottom sheet of MainActivity; null when another activity is on top
    val bottomSheetLayout: BottomSheetLayout? by lazy {
        // Because of lazy, this check runs once, on first access, and the result is cached, so it
        // does not change if the top activity changes later.
        if (ActivityUtil.getInstance().getTopActivity() is MainActivity) {
            ((ActivityUtil.getInstance().getTopActivity()) as MainActivity).findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        } else {
            null
        }
    }

    override fun initView(): View {
        return View.inflate(activity!!, R.layout.fragment_best, null)
    }

    override protected fun initData() {
        initMagicIndicator()
        // By this point the indicator is already bound to this ViewPager. The view!! throws if the
        // fragment has no view; the safe call only covers the findViewById result.
        view!!.findViewById<ViewPager>(R.id.vp)?.adapter = BusinessFragmentPagerAdapter(childFragmentManager)
    }

    private fun initMagicIndicator() {
        (view!!.findViewById<MagicIndicator>(R.id.magic_indicator)).setBackgroundColor(resources!!.getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override
            // Tab count comes from titles, e.g. 2 for its two entries.
            fun getCount(): Int = titles.size

            override
            fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView!!.setText(titles[index])
                simplePagerTitleView!!.setTextSize(20f)
                simplePagerTitleView!!.setSelectedColor(resources.getColor(R.color.colorBlue))
                simplePagerTitleView!!.setNormalColor(resources.getColor(R.color.colorGray))
                simplePagerTitleView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping tab index moves the pager to the same position, and the
                        // ViewPagerHelper binding then moves the indicator.
                        view!!.findViewById<ViewPager>(R.id.vp).setCurrentItem(index)
                    }
                })
                // These padding values are raw pixels, not dp.
                simplePagerTitleView!!.setPadding(15, 0, 15, 0)
                return simplePagerTitleView
            }

            override
            public fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, 15 dp converted to
                // pixels, rather than the width of the tab.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0).toFloat());
                indicator.setLineWidth(UIUtil.dip2px(context, 15.0).toFloat());
                // Separate interpolators move the line's start and end edges at different rates
                // while the page scrolls.
                indicator.setStartInterpolator(AccelerateInterpolator());
                indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                indicator.setColors(resources.getColor(R.color.colorBlue));
                return indicator;
            }
        })
        view!!.findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(mCommonNavigator);
        // ViewPagerHelper passes the pager's scroll and selection events to the indicator so that
        // the two stay in step.
        ViewPagerHelper.bind(view!!.findViewById<MagicIndicator>(R.id.magic_indicator), view!!.findViewById<ViewPager>(R.id.vp))
    }

    public fun update() {
        // FragmentPagerAdapter calls getItem only when no fragment already exists for a position,
        // so the manager may hold restored instances that differ from those in list. The next line
        // therefore matches by class and falls back to the list instance. The cast throws if that
        // fragment is not a BaseFragment.
        if (list.size > 0) {
            // The current pager position picks the class to look for, e.g. position 1 gives
            // ZhiboFragment.
            val page = list[view!!.findViewById<ViewPager>(R.id.vp).currentItem]
            (childFragmentManager.fragments.firstOrNull { it.javaClass == page.javaClass } ?: page).let { (it as BaseFragment).refreshData() }
        }
    }

    override public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 10 reloads the current tab; other results get
        // only the super handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            update()
        }
    }

    /**
     * Inner class so that it reads the fragment's own list and titles; it returns the same shared
     * instances for each position.
     */
    inner class BusinessFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        override
        public fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override
        public fun getItem(position: Int): Fragment {
            return list[position]
        }

        override
        public fun getCount(): Int {
            return titles.size
        }
    }

}
