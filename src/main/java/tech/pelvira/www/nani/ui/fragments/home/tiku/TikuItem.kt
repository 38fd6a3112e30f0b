/*
 * Header row for the subject list: it inflates item_zhuti and gives its magic_indicator a
 * CommonNavigator with three bold text tabs and a filled pill indicator. A FragmentContainerHelper
 * moves the indicator to the tapped tab, and the tap becomes a type code passed to
 * TikuFragment.updateData. setData must be called to attach the fragment; until then taps only
 * move the indicator.
 */
package tech.pelvira.www.nani.ui.fragments.home.tiku

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.zyyoona7.popup.EasyPopup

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

class TikuItem : RelativeLayout {

    var mCirclePop: EasyPopup? = null
    lateinit var frag: TikuFragment
    /**
     * Tab labels, whose order decides the type code sent for each tab index; getCount returns
     * their number.
     */
    var titles = arrayListOf<String>("无领导小组", "模拟联合国", "辩题")

    /**
     * Last type code sent. It starts at 1, which is the same type TikuFragment requests first and
     * matches the first tab.
     */
    var type = 1;

    init {
        View.inflate(context, R.layout.item_zhuti, this)
        magic_indicator.setBackgroundColor(context!!.getColor(R.color.colorWhite))
        val cmn = CommonNavigator(context)
        // Holds the selection state of magic_indicator; the click handler below calls
        // handlePageSelected on it before reloading.
        var h = FragmentContainerHelper(magic_indicator)
        cmn.adapter =
            object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                    return ColorTransitionPagerTitleView(context).apply {
                        tag = i
                        text = titles[i]
                        textSize = 14f
                        var f = Typeface.defaultFromStyle(Typeface.BOLD)
                        typeface = f
                        setSelectedColor(context.getColor(R.color.colorBlue))
                        setNormalColor(context.getColor(R.color.lightColor))
                        setOnClickListener {
                            h.handlePageSelected(i)
                            if (::frag.isInitialized) {
                                // Index 0 sends 1, index 1 sends 2 and index 2 sends 0, so tapping
                                // the third tab reloads the fragment with type 0.
                                if (i == 0) {
                                    type = 1;
                                } else if (i == 1) {
                                    type = 2;
                                } else if (i == 2) {
                                    type = 0;
                                }

                                frag.updateData(type)
                            }
                        }
                        // The horizontal padding of 35 is in raw pixels, unlike the indicator
                        // insets below, which go through dp2px.
                        setPadding(35, 0, 35, 0)
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return WrapPagerIndicator(context).apply {
                        verticalPadding = dp2px(8, context)
                        horizontalPadding = dp2px(12, context)
                        setFillColor(context.getColor(R.color.chatBackColor))
                    }
                }
            }

        magic_indicator.setNavigator(cmn)

    }

    /**
     * Each constructor calls the matching RelativeLayout constructor, after which the property
     * initialisers and the init block run, so all three build the same tab bar.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun setData(frag: TikuFragment) {
        this.frag = frag
    }


}
