/*
 * Shows four RankFragment pages in a ViewPager2 under a MagicIndicator tab strip, in the same way
 * as BianshouActivity. Each page's "type" argument is 3, 4, 2 or 5, so a page's type differs from
 * its position. initData builds the indicator, gives the pager its adapter and offscreen limit,
 * and opens the page given by "defaultIndex". The title taps and util.bindViewPager2 both act on
 * the one vp pager.
 */
package tech.pelvira.www.nani.ui.fragments.home.rank

import android.content.Context
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator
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

class RankActivity : BaseActivity() {
    /**
     * Index i here must label list[i]. getCount uses titles.size, so this list and the fragment
     * list must stay the same length.
     */
    val titles by lazy { listOf("魅力", "贡献","房主", "CP") }
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * The types are not in position order: position 0 sends 3, 1 sends 4, 2 sends 2 and 3 sends 5.
     * Reordering the tabs means moving both the title and its fragment.
     */
    val list by lazy {
        listOf<Fragment>(RankFragment().apply {
            arguments = Bundle().apply { putInt("type", 3) }
        }, RankFragment().apply {
            arguments = Bundle().apply { putInt("type", 4) }
        }, RankFragment().apply {
            arguments = Bundle().apply { putInt("type", 2) }
        }, RankFragment().apply {
            arguments = Bundle().apply { putInt("type", 5) }
        })
    }


    override fun initData() {
        super.initData()

        initMagicIndicator()
        // The adapter gets a new ArrayList holding the four lazily built fragments.
        findViewById<ViewPager2>(R.id.vp)?.adapter = activityPagerAdapter(this, ArrayList(list))
        // One neighbouring page on each side is kept created, so an adjacent tab can start loading
        // before the user swipes to it.
        findViewById<ViewPager2>(R.id.vp)?.offscreenPageLimit = 1
        // "defaultIndex" counts positions, not types. For example, 1 opens the second page, whose
        // type is 4. With no extra the first page opens.
        findViewById<ViewPager2>(R.id.vp)?.setCurrentItem(intent.getIntExtra("defaultIndex", 0))
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }
    /**
     * Sets up the same indicator as BianshouActivity: scaling titles in orange or lighterColor,
     * and a fixed 15dp by 4dp orange line.
     */
    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)


        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.selectedColor = context.getColor(R.color.orange)
                simplePagerTitleView.normalColor = context.getColor(R.color.lighterColor)
                // The pager is looked up by id on every tap, and the tap moves it directly to this
                // title's page.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager2>(R.id.vp).currentItem = index }
                simplePagerTitleView.setPadding(20, 0, 20, 0)


                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // With MODE_EXACTLY the line keeps lineWidth under titles of any text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.orange))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator

        // This binding happens after the navigator has been set on magic_indicator.
        util.bindViewPager2(findViewById<MagicIndicator>(R.id.magic_indicator),findViewById<ViewPager2>(R.id.vp))
    }

    override fun getLayoutId(): Int = R.layout.activity_multi
}
