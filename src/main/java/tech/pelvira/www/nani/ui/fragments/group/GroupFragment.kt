/*
 * Shows a two-tab screen: a ViewPager of child list fragments under a MagicIndicator tab strip.
 * The titles list feeds both the tabs and the pager count, and list supplies the pages in the same
 * order. initData needs the inflated layout, because it reaches magic_indicator and vp through
 * synthetic view access. It builds the navigator, binds it to the pager and then attaches the
 * adapter. An activity result with request code 10 and RESULT_OK calls update, which refreshes
 * only the page currently shown.
 */
package tech.pelvira.www.nani.ui.fragments.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.flipboard.bottomsheet.BottomSheetLayout

import kotlinx.android.synthetic.main.fragment_group.*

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
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView

class GroupFragment : BaseFragment() {
    override fun initView(): View = View.inflate(activity,R.layout.fragment_group,null)

    override fun initData() {
        initMagicIndicator()
        // childFragmentManager nests the pages in this fragment's lifecycle, and update looks them
        // up there by tag.
        vp?.adapter = BusinessFragmentPagerAdapter(childFragmentManager)
    }
    /**
     * The count comes from titles but the pages come from list, so both must have the same length
     * and order.
     */
    inner class BusinessFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        override fun getPageTitle(position: Int) = titles[position]
        override fun getItem(position: Int)= list[position]
        override fun getCount() = titles.size
    }

    /**
     * Each child is created once with this fragment. FragmentPagerAdapter calls getItem only when
     * its manager holds no fragment for that position.
     */
    val list = listOf<Fragment>(AllGroupFragment(),MyGroupFragment())
    val titles  = listOf<String>("最新", "我的")

    private var mCommonNavigator: CommonNavigator? = null

    /**
     * Resolved on first access and then cached. It is null when the top activity at that moment is
     * not a MainActivity.
     */
    val bottomSheetLayout: BottomSheetLayout? by lazy {if (ActivityUtil.instance.getTopActivity() is MainActivity) (ActivityUtil.instance.getTopActivity() as MainActivity).findViewById<BottomSheetLayout>(R.id.bottomSheetLayout) else null }

    private fun initMagicIndicator() {
        magic_indicator.setBackgroundColor(resources.getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(context)

        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            // Each tab is a scaling title in 20sp text, blue when selected and gray otherwise.
            // Tapping a tab moves the pager to that tab's index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setTextSize(20f)
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.colorBlue))
                simplePagerTitleView.setNormalColor(resources.getColor(R.color.colorGray))
                simplePagerTitleView.setPadding(30, 0, 30, 0)
                simplePagerTitleView.setOnClickListener { vp.currentItem = index }

                return simplePagerTitleView
            }

            // MODE_EXACTLY draws the line at the fixed width set here, 15dp wide and 4dp tall,
            // rather than at the title's width.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0).toFloat())
                indicator.setLineWidth(UIUtil.dip2px(context, 15.0).toFloat())
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                indicator.setColors(resources.getColor(R.color.colorBlue))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // Ties the pager's scroll and selection events to the indicator, so swiping moves the tab
        // highlight.
        ViewPagerHelper.bind(magic_indicator, vp)
    }
    fun update() {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". With pager
        // id X on page 1 the lookup is "android:switcher:X:1". This finds the instance the manager
        // actually holds, which after a restore may not be the one in list. The cast requires
        // every page to be a BaseFragment.
        if (list.size > 0) ((childFragmentManager.findFragmentByTag("android:switcher:${vp!!.id}:${vp!!.currentItem}") ?: list[vp!!.currentItem]) as BaseFragment).refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 with RESULT_OK triggers a refresh. Other results only reach super.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) update()
    }
}
