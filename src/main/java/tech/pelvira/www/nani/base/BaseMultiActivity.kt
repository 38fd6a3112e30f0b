/*
 * Base screen that shows a set of fragments in a ViewPager2 with a tab strip above it. Subclasses
 * supply the tab labels in titles and the pages in list. The tab count comes from titles and the
 * page count from list, and tapping tab i jumps to page i, so the two lists should line up index
 * by index. initData builds the tab navigator, sets the pager adapter, picks the starting page and
 * makes back close the screen.
 */
package tech.pelvira.www.nani.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.ActivityMultiBinding
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.utils.activityPagerAdapter

open class BaseMultiActivity :BaseActivity(){
     lateinit var binding: ActivityMultiBinding
    /**
     * Empty by default; subclasses override it with one label per page. It is read when the
     * navigator asks for its count and tab views.
     */
    open val titles:List<String> = mutableListOf()
    /**
     * Pages for the pager, in the same order as titles; empty by default.
     */
    open val list:List<Fragment> = mutableListOf()
    private lateinit var mCommonNavigator: CommonNavigator
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityMultiBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        initMagicIndicator()
        // The adapter receives a mutable copy of list, not the list itself.
        binding.vp?.adapter = activityPagerAdapter(this, list.toMutableList())

        // Keeps one page on each side of the current page alive.
        binding.vp?.offscreenPageLimit = 1
        // The caller can choose the first page with the "defaultIndex" extra; without the extra,
        // page 0 is shown.
        binding.vp?.currentItem = intent.getIntExtra("defaultIndex", 0)
        binding.back.setOnClickListener {
            finish()
        }
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // One tab per title, so the tab count follows titles.size.
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ScaleTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles!![index]
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor = context.getColor(R.color.colorGray)
                simplePagerTitleView.setOnClickListener {
                    // Tapping tab 2 sets the pager to page 2, which only exists if list has at
                    // least three fragments.
                    binding.vp.currentItem = index
                }
                simplePagerTitleView.setPadding(10, 0, 10, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a line of the fixed lineWidth under the tab instead of
                // matching the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // dip2px turns dp into pixels for the screen density; for example, 4 dp at density
                // 3.0 gives 12 px.
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                // Different interpolators for the line's start and end make the indicator stretch
                // and then shrink as it slides between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.colorBlue))
                return indicator
            }
        }
        binding.magicIndicator.navigator = mCommonNavigator
        // The navigator must be set on magicIndicator before the indicator and the pager are both
        // handed to util.bindViewPager2.
        util.bindViewPager2(binding.magicIndicator, binding.vp)
    }

}
