/*
 * Serves as the list's header row. It inflates item_zhuti, fills its MagicIndicator with one tab
 * per entry in titles, and turns tab taps into reloads of the owning fragment. All three
 * constructors build the same navigator. A tap first moves the highlight. Once setData has
 * supplied the fragment, the tap maps tab index 0 to room type 1 and index 1 to room type 2, then
 * passes that type to XinshouFragment.updateData. Until setData runs, taps only move the
 * highlight.
 */
package tech.pelvira.www.nani.ui.fragments.home.Xinshou

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.zyyoona7.popup.EasyPopup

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

@SuppressLint("ViewConstructor")
class XinshouItem : RelativeLayout {

    /**
     * Both the tab count and the labels come from this list. The when blocks below handle only
     * indexes 0 and 1, so a tab added here would reload with whatever type was chosen last.
     */
    var titles: ArrayList<String> = arrayListOf(
        "新手不计时语音房",
        "新手文字聊天房"
    )
    var mCirclePop: EasyPopup? = null
    /**
     * The adapter sets this through setData. The click handlers check isInitialized first, because
     * a tap can arrive before the row is bound.
     */
    lateinit var frag: XinshouFragment

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_zhuti, this);
        // getContext()!! throws if the view was built with a null context.
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(getContext()!!.getColor(R.color.colorWhite))

        val commonNavigator = CommonNavigator(getContext())
        // The helper moves the indicator's selection without a ViewPager. Its handlePageSelected
        // call is the only thing that moves the highlight on a tap.
        val mFramentContainerHelper =
            FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            @SuppressLint("SetTextI18n")
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context).apply {
                    tag = index
                    text = titles[index]
                    textSize = 13f
                    selectedColor = context.getColor(R.color.colorBlue)
                    normalColor = context.getColor(R.color.lightColor)

                    setOnClickListener {
                        // The highlight moves before the fragment check, so it changes even when
                        // no reload follows.
                        mFramentContainerHelper.handlePageSelected(index);
                        if (!::frag.isInitialized) return@setOnClickListener
                        when (index) {
                            0 -> {
                                // Index 0 maps to room_type 1, the same value the fragment's
                                // presenter starts with, so the first tab matches the initial
                                // list.
                                this@XinshouItem.type = 1
                            }
                            1 -> {
                                this@XinshouItem.type = 2
                            }

                        }

                        // For example, tapping the second tab sets type to 2, and the fragment
                        // re-queries with room_type 2.
                        frag.updateData(this@XinshouItem.type)
                    }
                    // This padding is in raw pixels, not converted with dp2px like the indicator
                    // padding below, so tab spacing changes with screen density.
                    setPadding(40, 0, 40, 0)
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val wrapPagerIndicator = WrapPagerIndicator(context)
                // dp2px turns 8 dp and 12 dp into pixels for the filled highlight drawn behind the
                // selected title.
                wrapPagerIndicator.verticalPadding = dp2px(8, context)
                wrapPagerIndicator.horizontalPadding = dp2px(12, context)
                wrapPagerIndicator.fillColor = context.getColor(R.color.chatBackColor)
                return wrapPagerIndicator
            }
        }
        // Assigning the navigator makes it ask the adapter above for its titles and indicator.
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator

    }

    /**
     * This constructor does the same setup as the one-argument constructor and is used when the
     * view is inflated from XML. Any change to the tab setup has to be made in all three
     * constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_zhuti, this);
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(getContext()!!.getColor(R.color.colorWhite))

        val commonNavigator = CommonNavigator(getContext())
        val mFramentContainerHelper =
            FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context).apply {
                    tag = index
                    text = titles[index]
                    textSize = 13f
                    selectedColor = context.getColor(R.color.colorBlue)
                    normalColor = context.getColor(R.color.lightColor)

                    setOnClickListener {
                        mFramentContainerHelper.handlePageSelected(index);
                        // This guard matches the first constructor's guard: without a bound
                        // fragment, the tap only moves the highlight.
                        if (!::frag.isInitialized) return@setOnClickListener
                        when (index) {
                            0 -> {
                                this@XinshouItem.type = 1
                            }
                            1 -> {
                                this@XinshouItem.type = 2
                            }

                        }

                        frag.updateData(this@XinshouItem.type)
                    }
                    setPadding(40, 0, 40, 0)
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val wrapPagerIndicator = WrapPagerIndicator(context)
                wrapPagerIndicator.verticalPadding = dp2px(8, context)
                wrapPagerIndicator.horizontalPadding = dp2px(12, context)
                wrapPagerIndicator.fillColor = context.getColor(R.color.chatBackColor)
                return wrapPagerIndicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator

    }

    /**
     * This constructor adds a default style attribute and builds the same navigator as the other
     * two.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.item_zhuti, this);
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(getContext()!!.getColor(R.color.colorWhite))

        val commonNavigator = CommonNavigator(getContext())
        val mFramentContainerHelper =
            FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context).apply {
                    tag = index
                    text = titles[index]
                    textSize = 13f
                    selectedColor = context.getColor(R.color.colorBlue)
                    normalColor = context.getColor(R.color.lightColor)

                    setOnClickListener {
                        mFramentContainerHelper.handlePageSelected(index);
                        // As in the other constructors, a tap before setData stops here, after the
                        // highlight has moved.
                        if (!::frag.isInitialized) return@setOnClickListener
                        when (index) {
                            0 -> {
                                this@XinshouItem.type = 1
                            }
                            1 -> {
                                this@XinshouItem.type = 2
                            }

                        }

                        frag.updateData(this@XinshouItem.type)
                    }
                    setPadding(40, 0, 40, 0)
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val wrapPagerIndicator = WrapPagerIndicator(context)
                wrapPagerIndicator.verticalPadding = dp2px(8, context)
                wrapPagerIndicator.horizontalPadding = dp2px(12, context)
                wrapPagerIndicator.fillColor = context.getColor(R.color.chatBackColor)
                return wrapPagerIndicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
    }

    /**
     * Holds the last room type picked by a tap. It starts at 1 to match the fragment's initial
     * room_type, and it keeps its value when a tapped index has no mapping.
     */
    var type = 1
    /**
     * The adapter calls this each time it binds slot 0. It only stores the fragment and leaves the
     * selected tab and type alone, so a re-bound header keeps its last state.
     */
    fun setData(frag: XinshouFragment) {
        this.frag = frag


    }
}
