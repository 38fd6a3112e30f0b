/*
 * Builds a tab strip of three category titles on a MagicIndicator and reports the tapped category
 * to an attached CollectionFragment. Each constructor inflates item_zhuti, then gives the
 * indicator a CommonNavigator. Its adapter makes one bold, colour-shifting title per entry of
 * titles and puts a WrapPagerIndicator highlight behind the selected one. A tap moves the
 * highlight through a FragmentContainerHelper. Once setData has stored a fragment, the tap also
 * calls updateData1 with the categoryList entry at the same index. titles and categoryList are
 * read by position, so they must keep the same length and order.
 */
package tech.pelvira.www.nani.ui.collections

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import kotlinx.android.synthetic.main.item_zhuti.view.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.dp2px

class CollectionItem : RelativeLayout {
    /**
     * Set only through setData. The click handlers check isInitialized before using it, because
     * reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var frag: CollectionFragment
    var type = 0
    /**
     * Tab labels. getCount returns the size of this list, so adding or removing an entry adds or
     * removes a tab.
     */
    var titles = arrayListOf("全部","图片","链接")
    /**
     * Category passed to updateData1 for the tab at the same index: tab 1 sends "image" and tab 2
     * sends "url". It must be at least as long as titles, or tapping a later tab throws
     * IndexOutOfBoundsException.
     */
    var categoryList = arrayListOf("","image","url")

    constructor(context: Context) : super(context) {
        // Inflation has to come first, because magic_indicator is looked up among this view's
        // children, which exist only after the layout is inflated here.
        View.inflate(context, R.layout.item_zhuti, this)
        magic_indicator.setBackgroundColor(context.getColor(R.color.colorWhite))

        val commonNavigator = CommonNavigator(context)
        // The helper is tied to magic_indicator and moves its selection whenever
        // handlePageSelected is called, so no ViewPager is needed to switch tabs.
        val fragmentContainerHelper = FragmentContainerHelper(magic_indicator)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.tag = index
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.textSize = 14f
                colorTransitionPagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                // The title fades between normalColor and selectedColor as it gains or loses the
                // selection.
                colorTransitionPagerTitleView.normalColor = context.getColor(R.color.lightColor)
                //点击事件
                colorTransitionPagerTitleView.setOnClickListener {
                    // The highlight moves even when no fragment is attached yet. Only the data
                    // update below waits for setData.
                    fragmentContainerHelper.handlePageSelected(index)
                    if (this@CollectionItem::frag.isInitialized){
                        frag.updateData1(categoryList[index])
                    }
                }
                // These paddings are raw pixels, unlike the indicator paddings, which go through
                // dp2px.
                colorTransitionPagerTitleView.setPadding(40, 0, 40, 0)
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                // The highlight is drawn around the selected title, widened by these vertical and
                // horizontal paddings.
                indicator.verticalPadding = dp2px(7, context)
                indicator.horizontalPadding = dp2px(10, context)
                indicator.fillColor = context.getColor(R.color.chatBackColor)
                return indicator
            }
        }
        // Assigning the navigator makes the indicator ask the adapter for its count, titles and
        // highlight.
        magic_indicator.navigator = commonNavigator
    }

    /**
     * Same setup as the one-argument constructor. This is the constructor used when the view is
     * inflated from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.item_zhuti, this)
        magic_indicator.setBackgroundColor(context.getColor(R.color.colorWhite))

        val commonNavigator = CommonNavigator(context)
        val fragmentContainerHelper = FragmentContainerHelper(magic_indicator)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.tag = index
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.textSize = 14f
                colorTransitionPagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                colorTransitionPagerTitleView.normalColor = context.getColor(R.color.lightColor)
                //点击事件
                colorTransitionPagerTitleView.setOnClickListener {
                    fragmentContainerHelper.handlePageSelected(index)
                    if (this@CollectionItem::frag.isInitialized){
                        frag.updateData1(categoryList[index])
                    }
                }
                colorTransitionPagerTitleView.setPadding(40, 0, 40, 0)
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                indicator.verticalPadding = dp2px(7, context)
                indicator.horizontalPadding = dp2px(10, context)
                indicator.fillColor = context.getColor(R.color.chatBackColor)
                return indicator
            }
        }
        magic_indicator.navigator = commonNavigator
    }

    /**
     * Same setup as the other constructors, with a default style attribute also passed to
     * RelativeLayout.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.item_zhuti, this)
        magic_indicator.setBackgroundColor(context.getColor(R.color.colorWhite))
        val commonNavigator = CommonNavigator(context)
        val fragmentContainerHelper = FragmentContainerHelper(magic_indicator)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.tag = index
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.textSize = 14f
                colorTransitionPagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                colorTransitionPagerTitleView.normalColor = context.getColor(R.color.lightColor)
                //点击事件
                colorTransitionPagerTitleView.setOnClickListener {
                    fragmentContainerHelper.handlePageSelected(index)
                    if (this@CollectionItem::frag.isInitialized){
                        frag.updateData1(categoryList[index])
                    }
                }
                colorTransitionPagerTitleView.setPadding(40, 0, 40, 0)
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                indicator.verticalPadding = dp2px(7, context)
                indicator.horizontalPadding = dp2px(10, context)
                indicator.fillColor = context.getColor(R.color.chatBackColor)
                return indicator
            }
        }
        magic_indicator.navigator = commonNavigator
    }

    /**
     * Call this once the fragment exists; until then, tab taps only move the highlight. Calling it
     * again replaces the fragment that later taps report to.
     */
    fun setData(frag: CollectionFragment){
        this.frag = frag
    }
}
