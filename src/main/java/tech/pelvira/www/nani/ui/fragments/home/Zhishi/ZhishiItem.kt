/*
 * A header view that shows a horizontal tab bar with one tab per category in the bound
 * ZhishiFragment. setData must be called to bind the fragment. Tapping a tab moves the indicator
 * and asks the fragment to reload with that category.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhishi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.dp2px

class ZhishiItem : RelativeLayout {

    /**
     * Set only in setData; it is lateinit, so reading it earlier throws.
     */
    lateinit var frag: ZhishiFragment

    constructor(context: Context) : super(context) {
        // All three constructors inflate the same layout and set the same white background.
        View.inflate(context, R.layout.item_zhuti, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(context.getColor(R.color.colorWhite))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.item_zhuti, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(context.getColor(R.color.colorWhite))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.item_zhuti, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(context.getColor(R.color.colorWhite))
    }

    fun setData(frag: ZhishiFragment) {
        // Only the first call binds. Later calls, even with a different fragment, return without
        // rebuilding the tabs.
        if (this::frag.isInitialized) {
            return
        }
        this.frag = frag


        val commonNavigator = CommonNavigator(context)
        // Wraps the indicator so that a click can select a tab directly.
        val magicIndicatorHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The count is read from the fragment's list each time the navigator asks, so it
                // reflects whatever categoryList holds at that moment.
                return frag.categoryList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                // The view's own tag property stores the tab's index.
                colorTransitionPagerTitleView.tag = index
                colorTransitionPagerTitleView.text = frag.categoryList[index].tag
                colorTransitionPagerTitleView.textSize = 14f
                colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                colorTransitionPagerTitleView.normalColor = context.getColor(R.color.lightColor)
                colorTransitionPagerTitleView.setOnClickListener {
                    // The indicator is moved first. The fragment then reloads with that entry's
                    // tag string; for example, index 2 sends categoryList[2].tag.
                    magicIndicatorHelper.handlePageSelected(index)
                    if (this@ZhishiItem::frag.isInitialized) {
                        this@ZhishiItem.frag.updateData1(frag.categoryList[index].tag)
                    }
                }
                // Raw pixel padding, whereas the indicator paddings below go through dp2px.
                colorTransitionPagerTitleView.setPadding(40, 0, 40, 0)
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                // Vertical padding uses 8 and horizontal padding uses 12, both through dp2px.
                indicator.verticalPadding = dp2px(8, context)
                indicator.horizontalPadding = dp2px(12, context)
                indicator.fillColor = context.getColor(R.color.chatBackColor)
                return indicator
            }
        }


        // Assigned last, after the adapter is in place, so the indicator builds its titles from
        // that adapter.
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
    }
}
