/*
 * Inflates the item_youxi layout into a header view with a row of tab titles on a MagicIndicator
 * and five buttons plus a kaiju view that call into a ZhiboFragment. Each constructor inflates the
 * layout and then calls initPop, so the tabs exist before any data is set. setData must then be
 * called to store the fragment and wire the button clicks. Until that happens, tapping a tab only
 * moves the highlight. A tab tap first selects the tab through a FragmentContainerHelper and then
 * passes an index code to the fragment's update22.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.item_youxi.view.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.dp2px

class ZhiboItemView : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_youxi, this)
        initPop()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.item_youxi, this)
        initPop()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.item_youxi, this)
        initPop()
    }

    /**
     * Kotlin runs property initializers before any secondary constructor body, so this list is
     * filled before the constructors call initPop. Its size sets the tab count, and each index
     * picks that tab's label.
     */
    var titles = arrayListOf("全部", "辩论", "娱乐")
    fun initPop() {
        if (context == null) return

        // Android's setPadding takes raw pixels, unlike the indicator paddings below, which go
        // through dp2px.
        magic_indicator.setPadding(20, 0, 20, 0)
        var commonNavigator = CommonNavigator(context)
        // With no pager attached, this helper is what moves the indicator when handlePageSelected
        // is called from a tab tap.
        var mFramentContainerHelper = FragmentContainerHelper(magic_indicator)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Each title fades between normalColor and selectedColor as it loses or gains the
            // selection. The tag stores the tab index.
            override fun getTitleView(viewcontext: Context, index: Int): IPagerTitleView? {
                var commonPagerTitleView = ColorTransitionPagerTitleView(viewcontext)
                commonPagerTitleView.tag = index
                commonPagerTitleView.text = titles[index]
                commonPagerTitleView.textSize = 14f
                commonPagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                commonPagerTitleView.selectedColor =
                    viewcontext.getColor(R.color.PurpleColor1)
                commonPagerTitleView.normalColor =
                    viewcontext.getColor(R.color.lighterColor)
                commonPagerTitleView.setOnClickListener { view ->
                    mFramentContainerHelper!!.handlePageSelected(index)
                    // The check is needed because a tap can arrive before setData has run, and
                    // reading an unset lateinit throws. For example, tab 0 sends 0, tab 1 sends 11
                    // and tab 2 sends 12.
                    if (this@ZhiboItemView::frag.isInitialized) {
                        // Tabs after the first are passed on with an offset of 10
                        if (index > 0)
                            frag.update22(index + 10)
                        else
                            frag.update22(index)
                    }
                }
                commonPagerTitleView.setPadding(30, 0, 30, 0)
                return commonPagerTitleView
            }

            // The indicator is a filled shape behind the selected title, padded 7 vertically and
            // 10 horizontally in dp2px units.
            override fun getIndicator(viewcontext: Context): IPagerIndicator? {
                val indicator = WrapPagerIndicator(viewcontext)
                indicator.verticalPadding = dp2px(7, viewcontext)
                indicator.horizontalPadding = dp2px(10, viewcontext)
                indicator.fillColor = viewcontext
                    .getColor(R.color.PurpleColor8)
                return indicator
            }

        }
        magic_indicator.navigator = commonNavigator
    }

    /**
     * Assigned only by setData. The tab listener checks isInitialized before using it.
     */
    lateinit var frag: ZhiboFragment
    var type:Int = 0
    /**
     * Each call replaces frag and sets every click listener again, so a later call with another
     * fragment redirects all buttons and tab taps to it.
     */
    fun setData(frag: ZhiboFragment) {
        this.frag = frag
        btn1.setOnClickListener {
            frag.goMall()
        }
        btn2.setOnClickListener {
            frag.goRank()
        }
        btn3.setOnClickListener {
            frag.goCard()
        }
        btn4.setOnClickListener {
            frag.goQuan()
        }
        btn5.setOnClickListener {
            frag.goHuifang()
        }
        kaiju.setOnClickListener {
            frag.goHuifang1()
        }
    }
}
