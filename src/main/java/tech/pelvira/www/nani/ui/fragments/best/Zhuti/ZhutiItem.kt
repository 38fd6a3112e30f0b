/*
 * A header that shows two tabs in a MagicIndicator. A CommonNavigator gets one scaling title from
 * NavigatorAdapter for each entry in titles, with a filled indicator wrapped around the selected
 * title. All three constructors inflate item_zhuti and wire the navigator in the same way, using a
 * FragmentContainerHelper bound to the indicator to move the selection. A tab click moves the
 * indicator and, once setData has supplied the fragment, asks it to reload with that tab's index.
 */
package tech.pelvira.www.nani.ui.fragments.best.Zhuti

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView

class ZhutiItem:RelativeLayout {
    /**
     * The list screen that tab clicks reload; it is given only through setData.
     */
    lateinit var frag: ZhutiFragment
    /**
     * Tab labels in order; a label's index is sent as the type, so the first tab sends 0 and the
     * second sends 1, and getCount reads this list, so adding a label adds a tab.
     */
    var titles= arrayListOf("推荐","最新")
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.item_zhuti, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(resources.getColor(R.color.colorWhite))
        var navigator= CommonNavigator(getContext())
        // The helper lets tab clicks drive the indicator's selection directly, with no pager
        // attached.
        val helper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        navigator.setAdapter(NavigatorAdapter(helper))
        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(navigator)
    }

    /**
     * Same setup as the first constructor; keep all three in step when changing one.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.item_zhuti, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(resources.getColor(R.color.colorWhite))
        var navigator= CommonNavigator(getContext())
        val helper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        navigator.setAdapter(NavigatorAdapter(helper))
        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(navigator)
    }

    /**
     * Same setup again, for the constructor that also takes a style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.item_zhuti, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(resources.getColor(R.color.colorWhite))
        var navigator= CommonNavigator(getContext())
        val helper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        navigator.setAdapter(NavigatorAdapter(helper))
        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(navigator)
    }
    inner class NavigatorAdapter(val helper: FragmentContainerHelper): CommonNavigatorAdapter(){
        /**
         * The indicator is a filled shape with vertical padding of 15 drawn around the selected
         * title.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = WrapPagerIndicator(context)
            indicator.verticalPadding=15
            indicator.fillColor = resources.getColor(R.color.chatBackColor)
            return indicator
        }

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Each title scales and shifts between the normal and selected colours as selection
         * changes, and horizontal padding of 30 on each side sets how wide the tab is.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val view = ScaleTransitionPagerTitleView(context)
            view.tag = index
            view.text = titles.get(index)
            view.textSize = 15f
            view.selectedColor = resources.getColor(R.color.colorBlue)
            view.normalColor = resources.getColor(R.color.lightColor)
            view.setOnClickListener {
                // The indicator moves even when no fragment is set yet, so the header still
                // responds to clicks.
                helper.handlePageSelected(index)
                // the fragment is only set once the adapter binds this header
                if (this@ZhutiItem::frag.isInitialized){
                    frag.updateData1(index)
                }
            }
            view.setPadding(30, 0, 30, 0)
            return view
        }


    }
    /**
     * Called by the adapter on each bind of row 0; it replaces any fragment set before.
     */
    fun setData(frag:ZhutiFragment) {
        this.frag = frag
    }
}
