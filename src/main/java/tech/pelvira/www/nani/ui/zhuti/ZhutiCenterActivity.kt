/*
 * Shows a topic screen picked by the integer "type" extra. It sets the header image, title and
 * description for types 0 to 2, then hosts two list fragments in a ViewPager2 under a tab
 * indicator. The refresh layout only bounces: dragging its header stretches the header image.
 * Collapsing the app bar moves the image up, swaps the back icon and fades in a white toolbar
 * background. The fragment list is lazy, so it reads type only when the adapter is built, after
 * initData has assigned it.
 */
package tech.pelvira.www.nani.ui.zhuti

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_zhuti_center.*
import kotlinx.android.synthetic.main.layout_launch_toobar.*
import kotlinx.android.synthetic.main.lwyz_app_bar_zhuti.*
import kotlinx.android.synthetic.main.toolbar_for_s_center.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.presenters.UrlList
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import tech.pelvira.www.nani.yuyin.TiaozhanListFragment
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView

import tech.pelvira.www.nani.utils.activityPagerAdapter

/**
 * Listens both for refresh events from the refresh layout and for app bar offset changes,
 * registered in initData.
 */
@Suppress("PropertyName", "JAVA_CLASS_ON_COMPANION")
class ZhutiCenterActivity : BaseActivity(), OnRefreshListener,
	AppBarLayout.OnOffsetChangedListener {

	override fun getLayoutId(): Int {
		return R.layout.activity_zhuti_center
	}

	private lateinit var mCommonNavigator: CommonNavigator
	var type=0

	private var mScreenHeight = 0

	override fun initData() {
		// A missing extra gives 0. Any value other than 0, 1 or 2 leaves the title, image and
		// description as the layout has them, while the views are still made visible.
		type=intent.getIntExtra("type",0)
		backview.visibility=View.VISIBLE
		mainC1.visibility=View.VISIBLE
		if (type==0){
			titleL.text="辩论"
			backview.setImageResource(R.drawable.bianlun)
			des.text="辩论，指彼此用一定的理由来说明自己对事物或问题的见解，揭露对方的矛盾，以便在最后得到共同的认识和意见；辩论（赛）旨在培养人的思维能力"
		}else if (type==1){
			titleL.text="圆桌会议"
			backview.setImageResource(R.drawable.tounaofengbao)
			des.text="头脑风暴，无领导小组等多人讨论模式"
		}else if (type==2){
			titleL.text="自定义"
			backview.setImageResource(R.drawable.liudingmaozi)
			des.text="用户自定义的角色，流程模式"
		}
		iv_back.setOnClickListener {
			this.finish()
		}
		refreshLayoutC.setEnableLoadMore(false)
		refreshLayoutC.setOnRefreshListener(this)
		appbar_layout.addOnOffsetChangedListener(this)

		initMagicIndicator()
		initView()
		// First access to the lazy list happens here, so both fragments get the type read above.
		viewPager.adapter = activityPagerAdapter(this, list)
		// With only two pages, a limit of 1 keeps the page next to the current one alive as well.
		viewPager.offscreenPageLimit = 1
	}


	private fun initView() {
		// Pure scroll mode gives overscroll bounce without starting a refresh, which is why
		// onRefresh is empty.
		refreshLayoutC.setEnablePureScrollMode(true)
		refreshLayoutC.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
			override fun onHeaderReleased(
				header: RefreshHeader?,
				headerHeight: Int,
				extendHeight: Int
			) {
				// After release the image height becomes the 160dp base plus the header height.
				backview.layoutParams.height = dp2px(160, this@ZhutiCenterActivity) + headerHeight
				backview.requestLayout()
			}

			override fun onHeaderMoving(
				header: RefreshHeader?,
				isDragging: Boolean,
				percent: Float,
				offset: Int,
				headerHeight: Int,
				maxDragHeight: Int
			) {
				// While dragging, the height follows the drag. For example, an offset of 40px
				// gives 160dp plus 40px, so the image stretches with the pull.
				backview.layoutParams.height = dp2px(160, this@ZhutiCenterActivity) + offset
				backview.requestLayout()
			}

		})
	}

	/**
	 * 初始化magicindicator
	 */
	private fun initMagicIndicator() {
		magic_indicator.setBackgroundColor(this@ZhutiCenterActivity.getColor(R.color.colorWhite))
		mCommonNavigator = CommonNavigator(this@ZhutiCenterActivity)
		mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
			override fun getCount(): Int {
				return titles.size
			}

			override fun getTitleView(context: Context, index: Int): IPagerTitleView {
				val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
				simplePagerTitleView.text = titles[index]
				simplePagerTitleView.textSize = 20f
				simplePagerTitleView.normalColor =
					this@ZhutiCenterActivity.getColor(R.color.colorBlue)
				simplePagerTitleView.selectedColor =
					this@ZhutiCenterActivity.getColor(R.color.colorBlue)
				// This overrides the blue set just above, so unselected titles are gray and the
				// selected one is blue.
				simplePagerTitleView.normalColor = this@ZhutiCenterActivity.getColor(R.color.colorGray)
				simplePagerTitleView.setOnClickListener {
					viewPager.currentItem = index
				}
				simplePagerTitleView.setPadding(30, 0, 30, 0)
				return simplePagerTitleView
			}

			override fun getIndicator(context: Context): IPagerIndicator {
				val indicator = LinePagerIndicator(context)
				// In exact mode the line is drawn at the fixed 15dp width below, whatever the
				// title's width.
				indicator.mode = LinePagerIndicator.MODE_EXACTLY
				indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
				indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
				indicator.startInterpolator = AccelerateInterpolator()
				indicator.endInterpolator = DecelerateInterpolator(2.0f)
				indicator.setColors(this@ZhutiCenterActivity.getColor(R.color.colorBlue))
				return indicator
			}
		}
		magic_indicator.navigator = mCommonNavigator
		util.bindViewPager2(magic_indicator, viewPager)
	}

	/**
	 * Tab order must match the order of list. The tab count comes from this list's size.
	 */
	val titles = listOf("语音房", "历史")

	val list: ArrayList<Fragment> by lazy {
		arrayListOf(
			TiaozhanListFragment().apply {
				val bundle = Bundle()
				// Both pages use the same url. The second one differs only by isHistory set to 1.
				bundle.putString("url", "/hot${UrlList.CHANAGE}")
				bundle.putInt("type", type)
				arguments = bundle
			},
			TiaozhanListFragment().apply {
				val bundle = Bundle()
				bundle.putString("url", "/hot${UrlList.CHANAGE}")
				bundle.putInt("isHistory", 1)
				bundle.putInt("type", type)
				arguments = bundle
			}
		)
	}

	override fun onRefresh(refreshLayoutC: RefreshLayout) {
	}

	/**
	 * verticalOffset is 0 when the bar is fully expanded and falls to minus totalScrollRange when
	 * it is fully collapsed.
	 */
	override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
		val offset = verticalOffset
		val toolbarHeight = appBarLayout.totalScrollRange

		// Shifting the image by the same offset keeps it moving with the collapsing bar.
		backview.translationY = offset.toFloat()
		// The black icon appears as soon as the bar collapses at all. The white icon shows only
		// when it is fully expanded.
		if (offset < 0) {
			iv_back.setImageResource(R.drawable.back_black)
		} else {
			iv_back.setImageResource(R.drawable.back_white)
		}
		//折叠越多，工具栏背景越不透明
		val alpha = Math.abs(255f / toolbarHeight * offset).toInt()
		toolbars.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
	}

}
