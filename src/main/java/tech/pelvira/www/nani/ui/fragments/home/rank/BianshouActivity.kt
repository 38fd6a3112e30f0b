/*
 * Shows three BianshouRankFragment pages in a ViewPager2, with a MagicIndicator tab strip that
 * names and highlights the current page. Each page gets a "type" argument of 0, 1 or 2, equal to
 * its position, so titles[i] labels list[i]. initData builds the indicator first. It then gives
 * the pager its adapter, sets the offscreen limit and opens the page named by the "defaultIndex"
 * intent extra. The tab titles and the util.bindViewPager2 call both work on the same vp pager
 * that the adapter fills.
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

class BianshouActivity : BaseActivity() {
    /**
     * Must keep the same length and order as list: getCount reads titles.size, while the pager's
     * pages come from list.
     */
    val titles by lazy { listOf("辩手榜", "语音下载榜", "语音回放榜") }
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Built lazily, on first use in initData. Each fragment carries its position as "type".
     * BianshouRankFragment sends it as the "day" request parameter, and BianshouRankAdapter passes
     * it to every row.
     */
    val list by lazy {
        listOf<Fragment>(BianshouRankFragment().apply {
            arguments = Bundle().apply { putInt("type", 0) }
        }, BianshouRankFragment().apply {
            arguments = Bundle().apply { putInt("type", 1) }
        }, BianshouRankFragment().apply {
            arguments = Bundle().apply { putInt("type", 2) }
        })
    }


    override fun initData() {
        super.initData()

        initMagicIndicator()
        // Hands the adapter a new ArrayList that holds the same three fragment instances.
        findViewById<ViewPager2>(R.id.vp)?.adapter = activityPagerAdapter(this, ArrayList(list))
        // ViewPager2 keeps one page on each side of the current one created, so the next tab's
        // list can start loading before the user swipes to it.
        findViewById<ViewPager2>(R.id.vp)?.offscreenPageLimit = 1
        // The extra is a page position. With no extra the first page opens; for example, 2 opens
        // the third title's page.
        findViewById<ViewPager2>(R.id.vp)?.setCurrentItem(intent.getIntExtra("defaultIndex", 0))
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }
    /**
     * Creates the navigator and its adapter, puts it on magic_indicator, and only then binds the
     * indicator to the pager.
     */
    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)


        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Called once per title index. A tapped title moves the pager straight to that page.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 18f
                // Orange marks the selected tab and lighterColor marks the others, the same orange
                // used for the indicator line below.
                simplePagerTitleView.selectedColor = context.getColor(R.color.orange)
                simplePagerTitleView.normalColor = context.getColor(R.color.lighterColor)
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager2>(R.id.vp).currentItem = index }
                // Raw pixels, unlike the indicator sizes, which are converted from dp.
                simplePagerTitleView.setPadding(20, 0, 20, 0)


                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth (15dp, 4dp tall) under every
                // title, whatever the title's text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                // These interpolators make the line's two ends move at different rates while a
                // page swipe is in progress.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.orange))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator

        // Uses the same magic_indicator and vp views that the navigator and the title clicks use.
        util.bindViewPager2(findViewById<MagicIndicator>(R.id.magic_indicator),findViewById<ViewPager2>(R.id.vp))
    }

    /**
     * Both activities in this package use activity_multi, which must contain the vp,
     * magic_indicator and back ids looked up above.
     */
    override fun getLayoutId(): Int = R.layout.activity_multi
}
