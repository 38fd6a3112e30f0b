/*
 * Builds the tab header shown as the first row of the deal list: a MagicIndicator whose titles
 * come from titles. A click on a title moves the highlight through FragmentContainerHelper, maps
 * the title to a numeric type, and asks the fragment to reload with it. setData hands over the
 * fragment, and only the first setData applies the intent's "defaultIndex" as the initial
 * highlight. All three constructors repeat the same setup, so a change to one must be copied to
 * the others.
 */
package tech.pelvira.www.nani.ui.fragments.home.mall

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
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

class MallItem : RelativeLayout {
    lateinit var frag: MallFragment
    /**
     * Tab order matters. setData selects a tab by the same index the fragment uses for
     * "defaultIndex", and that order lines up with the fragment's types: index 1 is "辩稿" with type
     * 1, and index 3 is "评委" with type 9.
     */
    var titles = arrayListOf("模辩", "辩稿", "教练", "评委")
    /**
     * Holds the type of the last clicked tab. It starts at 5, the same type the fragment uses for
     * defaultIndex 0.
     */
    var type = 5
    /**
     * Assigned in every constructor before any title exists. Clicks and setData use it to move the
     * indicator's selected tab.
     */
    var mFramentContainerHelper: FragmentContainerHelper? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.item_mall, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(context.getColor(R.color.colorWhite))
        val navigator = CommonNavigator(context)
        // Wraps the same MagicIndicator that receives the navigator below, so handlePageSelected
        // changes the highlight that is shown.
        mFramentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        // getCount reads titles on each call, so the number of tabs follows whatever titles holds
        // when the navigator builds them.
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                // The tab index is stored on the title view as its tag.
                simplePagerTitleView.tag = index
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 14f;
                simplePagerTitleView.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD);
                simplePagerTitleView.selectedColor =
                    context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor =
                    context.getColor(R.color.lightColor)
                // The highlight moves on every click, but a reload happens only once setData has
                // stored the fragment. Clicks on a freshly inflated header therefore change the
                // tab but not the list.
                simplePagerTitleView.setOnClickListener {
                    mFramentContainerHelper?.handlePageSelected(index)
                    if (this@MallItem::frag.isInitialized) {
                        // Branches compare the title text, not the index. Example: tapping index
                        // 1, "辩稿", sets type to 1 and calls updateData1(1). A title matching no
                        // branch leaves type and the list unchanged.
                        if (titles[index] == "辩稿") {
                            type = 1
                            frag?.updateData1(type)
                        } else if (titles[index] == "教练") {
                            type = 2
                            frag?.updateData1(type)
                        } else if (titles[index] == "课程") {
                            type = 3
                            frag?.updateData1(type)
                        } else if (titles[index] == "模辩") {
                            type = 5
                            frag?.updateData1(type)
                        } else if (titles[index] == "英语口语") {
                            type = 24
                            frag?.updateData1(type)
                        } else if (titles[index] == "评委") {
                            type = 9
                            frag?.updateData1(type)
                        }
                    }
                }
                // These values are raw pixels, unlike the dp-converted indicator padding below.
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // Draws a filled shape behind the selected title. It is inset 7dp vertically and
                // 10dp horizontally, with chatBackColor as the fill.
                val indicator = WrapPagerIndicator(context)
                indicator.verticalPadding = dp2px(7, context)
                indicator.horizontalPadding = dp2px(10, context)
                indicator.fillColor = context.getColor(R.color.chatBackColor)
                return indicator
            }
        }

        // The navigator must be attached after its adapter is set, because the indicator builds
        // its titles from that adapter.
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = navigator

    }

    /**
     * Repeats the first constructor's setup exactly, for inflation with XML attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.item_mall, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(context.getColor(R.color.colorWhite))
        val navigator = CommonNavigator(context)
        mFramentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.tag = index
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 14f;
                simplePagerTitleView.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD);
                simplePagerTitleView.selectedColor =
                    context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor =
                    context.getColor(R.color.lightColor)
                simplePagerTitleView.setOnClickListener {
                    mFramentContainerHelper?.handlePageSelected(index)
                    // Same title-to-type mapping as in the first constructor. Any new tab needs a
                    // branch here too.
                    if (this@MallItem::frag.isInitialized) {
                        if (titles[index] == "辩稿") {
                            type = 1
                            frag?.updateData1(type)
                        } else if (titles[index] == "教练") {
                            type = 2
                            frag?.updateData1(type)
                        } else if (titles[index] == "课程") {
                            type = 3
                            frag?.updateData1(type)
                        } else if (titles[index] == "模辩") {
                            type = 5
                            frag?.updateData1(type)
                        } else if (titles[index] == "英语口语") {
                            type = 24
                            frag?.updateData1(type)
                        } else if (titles[index] == "评委") {
                            type = 9
                            frag?.updateData1(type)
                        }
                    }
                }
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                indicator.verticalPadding = dp2px(7, context)
                indicator.horizontalPadding = dp2px(10, context)
                indicator.fillColor = context.getColor(R.color.chatBackColor)
                return indicator
            }
        }

        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = navigator

    }

    /**
     * Third copy of the setup, for XML inflation with a default style attribute. It attaches the
     * navigator through the setter form instead of the property.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.item_mall, this)
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(context.getColor(R.color.colorWhite))
        val navigator = CommonNavigator(context)
        mFramentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.tag = index
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 14f;
                simplePagerTitleView.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD);
                simplePagerTitleView.selectedColor =
                    context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor =
                    context.getColor(R.color.lightColor)
                simplePagerTitleView.setOnClickListener {
                    mFramentContainerHelper?.handlePageSelected(index)
                    if (this@MallItem::frag.isInitialized) {
                        if (titles[index] == "辩稿") {
                            type = 1
                            frag?.updateData1(type)
                        } else if (titles[index] == "教练") {
                            type = 2
                            frag?.updateData1(type)
                        } else if (titles[index] == "课程") {
                            type = 3
                            frag?.updateData1(type)
                        } else if (titles[index] == "模辩") {
                            type = 5
                            frag?.updateData1(type)
                        } else if (titles[index] == "英语口语") {
                            type = 24
                            frag?.updateData1(type)
                        } else if (titles[index] == "评委") {
                            type = 9
                            frag?.updateData1(type)
                        }
                    }
                }
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                indicator.verticalPadding = dp2px(7, context);
                indicator.horizontalPadding = dp2px(10, context);
                indicator.fillColor = context.getColor(R.color.chatBackColor)
                return indicator
            }
        }

        // Equivalent to the property assignment used by the other two constructors.
        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(navigator)

    }

    /**
     * Binds the header to its fragment. It is called by the adapter each time row 0 is refreshed,
     * so it may run many times on one view.
     */
    fun setData(frag: MallFragment) {
        frag.activity?.intent?.getIntExtra("defaultIndex", 0)?.let {
            // Index 0 is skipped because the first tab is already the one highlighted after setup.
            if (it != 0) {
                // The uninitialised frag serves as a first-bind flag. Only the first call
                // preselects, so a tab the user chose later is not reset when the row is rebound.
                // Example: defaultIndex 3 highlights "评委", the tab whose type, 9, the fragment
                // already loaded. No updateData1 call is needed.
                if (!this::frag.isInitialized) {
                    mFramentContainerHelper?.handlePageSelected(it)
                }
            }
        }
        // This must come after the check above, or the first bind would look like a rebind and
        // skip the preselection.
        this.frag = frag
    }
}
