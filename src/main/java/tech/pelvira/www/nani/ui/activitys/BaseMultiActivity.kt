/*
 * Hosts a row of tab titles above the pager vp, whose pages are the fragments in list and whose
 * labels come from titles; subclasses override both. initData builds the tab navigator first, then
 * sets the pager adapter and opens the page named by the "defaultIndex" extra. The navigator draws
 * one scaling title per entry in titles over a fixed-size line indicator, and util.bindViewPager2
 * ties it to vp so that tabs and pages stay in step.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.activity_tiaozhan_my.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.utils.activityPagerAdapter

open class BaseMultiActivity : BaseActivity()
{
    /**
     * Tab count follows titles and page count follows list, so the title at index i labels page i
     * and tapping it opens that page.
     */
    open val titles: MutableList<String>? = ArrayList()
    open val list: MutableList<Fragment> = ArrayList()
    override fun getLayoutId() = R.layout.activity_tiaozhan_my
    override fun initData()
    {
        super.initData()
        initMagicIndicator()
        // The adapter gets a copy of list, so changing list after this point does not change the
        // pages.
        vp?.adapter = activityPagerAdapter(this, ArrayList(list))

        vp?.offscreenPageLimit = 1

        // Without the extra the first page, index 0, is shown.
        vp?.setCurrentItem(intent.getIntExtra("defaultIndex",0))
        back.setOnClickListener {
            finish()
        }

    }
    private lateinit var mCommonNavigator: CommonNavigator

    private fun initMagicIndicator()
    {
        magic_indicator.setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter()
        {
            override fun getCount(): Int
            {
                // A null titles list gives no tabs.
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView
            {
                val commonPagerTitleView = ScaleTransitionPagerTitleView(context)
                commonPagerTitleView.text = titles!![index]
                commonPagerTitleView.textSize = 14f
                commonPagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                commonPagerTitleView.normalColor = context.getColor(R.color.colorGray)
                commonPagerTitleView.setOnClickListener { vp.setCurrentItem(index) }
                commonPagerTitleView.setPadding(10, 0, 10, 0)
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context):IPagerIndicator
            {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth (15dp) instead of at each title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.colorBlue))
                return indicator
            }
        }

        magic_indicator.navigator = mCommonNavigator
        // Binding after the navigator is set lets swipes on vp move the indicator, while tab taps
        // move vp through the listener set above.
        util.bindViewPager2(magic_indicator,vp)
    }
}
