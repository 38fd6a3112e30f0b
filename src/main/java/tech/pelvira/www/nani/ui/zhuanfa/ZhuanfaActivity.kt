/*
 * Hosts three pickers on one screen, recent chats, followed users and groups, as ViewPager2 pages
 * under a tab strip with a sliding line indicator. initData builds the tab navigator first, then
 * gives the pager an adapter over the fragment list and makes the back button finish the activity.
 * Tab titles and fragments are matched by position, so both lists must keep the same order and
 * length.
 */
package tech.pelvira.www.nani.ui.zhuanfa

import android.content.Context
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
import tech.pelvira.www.nani.ui.zhuanfa.focus.ChooseFocusFragment
import tech.pelvira.www.nani.ui.zhuanfa.group.ChooseGroupFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView

import tech.pelvira.www.nani.utils.activityPagerAdapter

class ZhuanfaActivity : BaseActivity() {
    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Page order; the page at index i is shown under titles[i].
     */
    val list: List<Fragment> =
        listOf(RecentChatFragment(), ChooseFocusFragment(), ChooseGroupFragment())
    /**
     * Tab labels (Recent, My follows, My groups); getCount uses this size, so adding a page needs
     * a title here too.
     */
    val titles: List<String> = listOf("最近", "我的关注", "我的小组")
    override fun initData() {
        super.initData()
        initMagicIndicator()
        findViewById<ViewPager2>(R.id.vp)?.adapter = activityPagerAdapter(this, ArrayList(list))
        // Keeps one page on each side of the visible one alive.
        findViewById<ViewPager2>(R.id.vp)?.offscreenPageLimit = 1
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tiaozhan_my
    }

    private fun initMagicIndicator() {
        val MagicInd=findViewById<MagicIndicator>(R.id.magic_indicator)
        MagicInd .setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Builds the tab for index; a tap sets the pager's current page to that same index.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val view = ScaleTransitionPagerTitleView(context)
                view.text = titles[index]
                view.textSize = 20f
                view.selectedColor = context!!.getColor(R.color.colorBlue)
                view.normalColor = context.getColor(R.color.colorGray)
                view.setOnClickListener {
                    findViewById<ViewPager2>(R.id.vp).currentItem = index
                }
                view.setPadding(10,0,10,0)
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 15dp rather than the
                // title's width, 4dp tall.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                // Separate interpolators move the line's two ends at different rates during a page
                // swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(
                    context!!.getColor(
                        R.color.colorBlue
                    )
                )
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator
        // Links the indicator to the pager so swipes move the tab highlight; the pager adapter is
        // set only after this method returns.
        util.bindViewPager2(
            findViewById<MagicIndicator>(
                R.id.magic_indicator
            ), findViewById<ViewPager2>(R.id.vp)
        )
    }


}
