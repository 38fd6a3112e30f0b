/*
 * Builds a screen of four tabs, each a BackgroundListFragment given an int "type" argument, paged
 * by a ViewPager2 and labelled by a MagicIndicator. initData sets the top-right button to open
 * WebActivity, builds the indicator, attaches the pager adapter and then jumps to the page named
 * by the "defaultIndex" extra. titles and list are paired by index, so tab i's title labels
 * fragment i. Tapping a title moves the pager, and util.bindViewPager2 joins the indicator to the
 * pager.
 */
package tech.pelvira.www.nani.ui.zhuangban

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.BackgroundListFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.MyTextView

import tech.pelvira.www.nani.utils.activityPagerAdapter

class ZhuangbanActivity : BaseActivity() {
    private var mCommonNavigator: CommonNavigator? = null
    override fun getLayoutId(): Int = R.layout.activity_multi
    /**
     * The navigator takes its tab count from this list, so it must keep the same length and order
     * as list.
     */
    val titles by lazy {
        listOf("头像框","聊天气泡","主页特效","进场特效")
    }
    /**
     * The type values go 2, 5, 4, 3 in tab order, not ascending, so each sits at the index of its
     * title. The lazy block creates the fragments once per activity instance.
     */
    val list by lazy {
        listOf<Fragment>(
            BackgroundListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", 2)
                }
            },
            BackgroundListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", 5)
                }
            },
                BackgroundListFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", 4)
                    }
                },
                BackgroundListFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", 3)
                    }
                }


        )
    }
    override fun initData(){
        super.initData()
        val nextBtn = findViewById<MyTextView>(R.id.nextBtn)
        nextBtn.visibility = View.VISIBLE
        nextBtn.setText("背包")
        nextBtn.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            // This is a String extra named "type", separate from the int "type" argument given to
            // the fragments.
            intent.putExtra("type", "背包")
            this.startActivity(intent)
        }
        // The indicator is bound to the same ViewPager2 that receives the adapter on the next
        // lines.
        initMagicIndicator()
        findViewById<ViewPager2>(R.id.vp)?.let {
            // The lazily built list is copied into a new ArrayList for the adapter.
            it.adapter = activityPagerAdapter(this, ArrayList(list))
        }
        // One page on each side of the current one is kept created.
        findViewById<ViewPager2>(R.id.vp)?.offscreenPageLimit = 1
        // This must come after the adapter is set, since ViewPager2 ignores page changes while it
        // has no adapter; a missing extra gives 0, the first tab.
        findViewById<ViewPager2>(R.id.vp)?.currentItem = intent.getIntExtra("defaultIndex",0)
        findViewById<ImageView>(R.id.back).setOnClickListener { _ -> finish() }
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Called once per tab index; each title view scales and changes colour as its tab
            // gains or loses selection.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView: ScaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                titleView.text = titles[index]
                titleView.textSize = 18f
                titleView.selectedColor = context.getColor(R.color.orange)
                titleView.normalColor = (context.getColor(R.color.lighterColor))
                // The captured index makes a tap on a title jump straight to its matching page.
                titleView.setOnClickListener(View.OnClickListener { findViewById<ViewPager2>(R.id.vp).setCurrentItem(index) })
                titleView.setPadding(20,0,20,0)
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 15dp lineWidth instead of the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                // Different interpolators for the two line ends make the line stretch and then
                // shrink while moving between tabs.
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                indicator.setColors(context.getColor(R.color.orange))
                return indicator
            }
        }
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.navigator = mCommonNavigator
        // The navigator is set on the indicator before binding so it already has its titles when
        // pager events arrive.
        util.bindViewPager2(magicIndicator, findViewById<ViewPager2>(R.id.vp))
    }
}
