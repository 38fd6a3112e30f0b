/*
 * Builds the category header row for MoreSubjectFragment's list. Every constructor inflates
 * item_zhuti, shows goBtn so it opens SearchActivity, and immediately requests the fixed tag list
 * over HTTP with Fuel. A successful, non-empty reply is passed to initPop. initPop adds the tag
 * names after a leading "all" entry and builds a MagicIndicator tab strip from them. Tapping a tab
 * moves the indicator and, once setData has supplied the fragment, calls frag.updateData1 with ""
 * for the first tab or the tag name for any other.
 */
package tech.pelvira.www.nani.ui.zhuti

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zyyoona7.popup.EasyPopup
import java.io.Reader
import kotlinx.android.synthetic.main.item_zhuti.view.*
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
import tech.pelvira.www.nani.search.SearchActivity
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

//发现更多话题列表控件

class MoreZhutiItem : RelativeLayout {
    /**
     * This is assigned by setData from the adapter. It is checked with isInitialized at tap time,
     * because the tab strip can exist before the adapter binds.
     */
    lateinit var frag: MoreSubjectFragment

    /**
     * All three constructors do the same setup. Because getCate runs here, each new instance sends
     * its own tag request.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_zhuti, this)
        goBtn.visibility = View.VISIBLE
        goBtn.setOnClickListener {
            var intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
        getCate()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        View.inflate(context, R.layout.item_zhuti, this)
        goBtn.visibility = View.VISIBLE
        goBtn.setOnClickListener {
            var intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
        getCate()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.item_zhuti, this)
        goBtn.visibility = View.VISIBLE
        goBtn.setOnClickListener {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
        getCate()
    }

    /**
     * Sends a GET to UrlList.TAGS with an empty text and isHot=fixed, then parses the body into
     * res_tag with Gson. The handler only runs inside result.success, so a failed request shows
     * nothing. A 200 status with an empty data list leaves the tab strip unbuilt. Any other status
     * shows msg as a tip.
     */
    fun getCate() {
        val gson = Gson()
        Fuel.get(UrlList.TAGS + "?text=&isHot=fixed")
            .response(object : ResponseDeserializable<res_tag> {
                // The anonymous TypeToken subclass supplies res_tag's reflected type for Gson.
                override fun deserialize(reader: Reader) = gson.fromJson<res_tag>(reader, object: TypeToken<res_tag>() {}.type)
            }) { _,_, result ->
                result.success {
                    result.get().apply {
                        when(status) {
                            200 -> {
                                if(data.size != 0) {
                                    initPop(data)
                                }
                            }
                            else -> {
                                util.showTip(msg)
                            }
                        }
                    }
                }
            }
    }

    var mCirclePop: EasyPopup? = null
    /**
     * The first entry stands for all categories. A tap on index 0 therefore sends "" instead of
     * this text.
     */
    var categoryList = arrayListOf("全部")
    /**
     * Holds the last category sent to the fragment, with "" meaning the first tab.
     */
    var categoryT = ""

    fun initPop(data: ArrayList<tag>) {
        // Stops before touching resources or building views when there is no context.
        if (context == null) return

        // Tags are appended after the leading entry, so title index i (i > 0) shows data[i -
        // 1].tag.
        data.forEach { tag ->
            categoryList.add(tag.tag)
        }

        magic_indicator.apply {
            setBackgroundColor(context.getColor(R.color.colorWhite))
        }

        val commonNavigator =
            CommonNavigator(context)

        // handlePageSelected on this helper is what moves the indicator when a title is tapped.
        val mFramentContainerHelper = FragmentContainerHelper(magic_indicator as MagicIndicator)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The count includes the leading entry, so three fetched tags give four titles.
                return categoryList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.tag = index
                colorTransitionPagerTitleView.text = categoryList[index]
                colorTransitionPagerTitleView.textSize = 14f
                colorTransitionPagerTitleView.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
                colorTransitionPagerTitleView.selectedColor =
                    context.getColor(R.color.colorBlue)
                colorTransitionPagerTitleView.normalColor =
                    context.getColor(R.color.lightColor)
                colorTransitionPagerTitleView.setOnClickListener {
                    // The indicator moves even when frag is not set yet. Only the data reload is
                    // skipped in that case.
                    mFramentContainerHelper.handlePageSelected(index)
                    if(this@MoreZhutiItem::frag.isInitialized) {
                        // With categoryList ["all", "A", "B"], tapping index 0 sends "" and
                        // tapping index 2 sends "B".
                        if(index == 0) {
                            categoryT = ""
                        } else {
                            categoryT = categoryList[index]
                        }
                        frag.updateData1(categoryT)
                    }
                }
                // These padding values are raw pixels, unlike the dp2px values below.
                colorTransitionPagerTitleView.setPadding(40,0,40,0)
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val wrapPagerIndicator = WrapPagerIndicator(context)
                // dp2px converts the indicator's dp padding to pixels for the current context.
                wrapPagerIndicator.verticalPadding = dp2px(7, context)
                wrapPagerIndicator.horizontalPadding = dp2px(10, context)
                wrapPagerIndicator.fillColor = context.getColor(R.color.chatBackColor)
                return wrapPagerIndicator
            }
        }

        // The navigator is attached only after categoryList has been filled, so getCount covers
        // all fetched tags.
        magic_indicator.navigator = commonNavigator
    }

    /**
     * The adapter calls this each time position 0 is bound. Later calls just replace the stored
     * fragment.
     */
    fun setData(frag: MoreSubjectFragment) {
        this.frag = frag


    }
}
