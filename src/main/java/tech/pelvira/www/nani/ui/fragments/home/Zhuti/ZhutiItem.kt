/*
 * Builds the header above the subject list: a search button and a horizontal tab bar whose titles
 * are three fixed entries followed by tags fetched from the server. The tags request starts in
 * every constructor, and the tab bar is built only once a response with status 200 and at least
 * one tag arrives. Tapping a tab moves the indicator and, once setData has supplied the
 * ZhutiFragment, asks it to reload with a type and category. Fixed titles map to their own type
 * with no category. Any other title is sent as the category with type 0.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhuti

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.success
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
import tech.pelvira.www.nani.models.urls.datamodel.tag
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.SearchActivity
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

/**
 * Each of the three constructors does the same setup: it inflates item_zhuti, shows the zhuti row,
 * wires goBtn to SearchActivity and starts the tag fetch.
 */
class ZhutiItem : RelativeLayout {
    lateinit var frag:ZhutiFragment
    var mCirclePop: EasyPopup? = null
    /**
     * The fixed titles come first, so they always occupy the leading tab positions. initPop
     * appends server tags after them.
     */
    var titles:ArrayList<String> = arrayListOf("最新","精选","受欢迎")
    var type = 1//0精选，1最新，2热点，3受欢迎
    lateinit var categoryT:String
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_zhuti, this)
        findViewById<LinearLayout>(R.id.zhuti).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.goBtn).setOnClickListener{
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        }
        getCate()
        categoryT = ""
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_zhuti, this)
        findViewById<LinearLayout>(R.id.zhuti).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.goBtn).setOnClickListener{
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        }
        getCate()
        categoryT = ""
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.item_zhuti, this)
        findViewById<LinearLayout>(R.id.zhuti).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.goBtn).setOnClickListener{
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        }
        getCate()
        categoryT = ""
    }


    /**
     * The request is asynchronous and its result is ignored on failure. A status other than 200
     * shows the server's msg. A 200 response with an empty list leaves the tab bar unbuilt.
     */
    fun getCate(){
        Fuel.get(UrlList.TAGS + "?text=&isHot=fixed")
            .responseObject<res_tag> { _, _, result ->
                result.success {
                    if (it.status==200) {
                        if (it.data.size!=0){
                            initPop(it.data)
                        }
                    }
                    else{
                        util.showTip(it.msg)
                    }
                }
            }
    }

    /**
     * The context check skips building the tab bar when no context is available. Each call appends
     * the given tags again, so it relies on being called once per view.
     */
    fun initPop(data:ArrayList<tag>) {
        if (context != null) {
            for (i in data){
                titles.add(i.tag)
            }
            findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(context!!.getColor(R.color.colorWhite))
            val navigator = CommonNavigator(context)
            // The helper is shared by every title view and moves the indicator to the tapped
            // index, since no ViewPager is attached.
            val containerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))

            navigator.adapter = object : CommonNavigatorAdapter() {
                // Read at the time the navigator asks, so it includes the tags appended just
                // above.
                override fun getCount(): Int = titles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ColorTransitionPagerTitleView(context).apply {
                        tag = index
                        text = titles[index]
                        textSize = 14f
                        selectedColor = context.getColor(R.color.colorBlue)
                        normalColor = context.getColor(R.color.lightColor)
                        setOnClickListener {
                            containerHelper.handlePageSelected(index)
                            // Until setData is called, a tap only moves the indicator and sends no
                            // reload. The chosen value is also kept in type.
                            if (this@ZhutiItem::frag.isInitialized) {
                                if (titles[index] == "精选") {
                                    type = 0
                                    frag.updateData1(0, "")
                                } else if (titles[index] == "最新") {
                                    type = 1
                                    frag.updateData1(1, "")
                                } else if (titles[index] == "热点") {
                                    type = 2
                                    frag.updateData1(2, "")
                                } else if (titles[index] == "受欢迎") {
                                    type = 3
                                    frag.updateData1(3, "")
                                } else {
                                    // For example, a tag titled "A" calls updateData1(0, "A"),
                                    // filtering by that tag with type 0.
                                    type = 0
                                    frag.updateData1(0, titles[index])
                                }
                            }
                        }
                        // Padding here is in pixels, unlike the indicator paddings below, which
                        // are converted from dp.
                        setPadding(40,0,40,0)
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return WrapPagerIndicator(context).apply {
                        verticalPadding = dp2px(7,context)
                        horizontalPadding = dp2px(10,context)
                        fillColor = context.getColor(R.color.chatBackColor)
                    }
                }
            }
            findViewById<MagicIndicator>(R.id.magic_indicator).navigator = navigator
        }
    }

    /**
     * Must be called for tab taps to reach the fragment. Until then, frag stays uninitialized and
     * the click handler skips the reload.
     */
    fun setData(frag: ZhutiFragment) {
        this.frag = frag
    }


}
