/*
 * Header view at the top of the subject list, made of a search entry and a scrollable tab bar
 * built from three preset titles followed by tags fetched from the server. Each constructor
 * inflates the same layout, hooks up search and starts the asynchronous tag fetch. The fetch
 * callback calls initPop, which appends the tags and builds the MagicIndicator navigator. Tab
 * clicks use the fragment handed in through setData to reload the list with a type and category
 * chosen from the tab title.
 */
package tech.pelvira.www.nani.ui.fragments.home.caipan

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zyyoona7.popup.EasyPopup

import java.io.Reader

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

class CaipanItem : RelativeLayout {
    var mCirclePop: EasyPopup? = null
    /**
     * Needs a value in every constructor because it is non-null with no initializer; it is set
     * after getCate, which only starts a request and returns.
     */
    var categoryT: String
    /**
     * Set by setData when the adapter binds the header; until then, tab clicks only move the
     * indicator.
     */
    lateinit var frag: CaipanFragment
    /**
     * Shared by all tabs and grown in place by initPop, so each call to initPop appends its tags
     * again.
     */
    var titles = arrayListOf("辩论结果","升段裁定","其他裁定")
    var type = 1
    /**
     * All three constructors do the same setup, so a change to one needs copying to the others.
     */
    constructor(context: Context?) : super(context) {
        // 在构造器中进行视图的初始化
        View.inflate(context, R.layout.item_zhuti, this)
        findViewById<LinearLayout>(R.id.zhuti).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.goBtn).setOnClickListener {
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        }
        getCate()

            categoryT = ""

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // 在构造器中进行视图的初始化
        View.inflate(context, R.layout.item_zhuti, this)
        findViewById<LinearLayout>(R.id.zhuti).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.goBtn).setOnClickListener {
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        }
        getCate()


            categoryT = ""
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // 在构造器中进行视图的初始化
        View.inflate(context, R.layout.item_zhuti, this)
        findViewById<LinearLayout>(R.id.zhuti).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.goBtn).setOnClickListener {
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        }
        getCate()

            categoryT = ""
    }


    fun getCate () {
        // The tab bar is always built. Server tags are added only when the status is 200; otherwise
        // only the fixed tabs are shown.
        Fuel.get(UrlList.TAGS+"?text=&isHot=fixed")
            .responseObject(object : ResponseDeserializable<res_tag> {
                override fun deserialize(reader: Reader): res_tag? {
                    // This local type is the Gson token for res_tag and hides the view's type
                    // field inside the deserializer.
                    val type = object : TypeToken<res_tag>() {}.type
                    return Gson().fromJson(reader, type)

                }
            }) { request, response, result ->
                result.success {
                    val data = result.get()
                    // Result success only means the request and parsing worked; the status field
                    // still decides whether tags are used, and a non-200 status shows data.msg.
                    if (data.status == 200) {
                        initPop(data.data)
                    } else {
                        util.showTip(data.msg)
                        initPop(arrayListOf())
                    }
                }
                result.failure {
                    initPop(arrayListOf())
                }
            }

    }


    fun initPop(data:ArrayList<tag>) {
        // Builds the bar once per call, with tags placed after the preset titles; for example,
        // server tags A and B give five tabs with A at index 3.
        if(context != null){
            for ( i in data){
                titles.add(i.tag)
            }
            val magicIndicator = findViewById(R.id.magic_indicator) as MagicIndicator
            magicIndicator.setBackgroundColor(context.getColor(R.color.colorWhite))
            val commonNavigator = CommonNavigator(context)

            // The helper is attached to the same indicator, so handlePageSelected in a click moves
            // the highlight to the tapped tab.
            val mFramentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                // Read by the navigator when it lays out the tabs, so the tags must already be in
                // titles, which the loop above ensures.
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(
                    context: Context,
                    index: Int
                ): IPagerTitleView {
                    val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                    // The index is stored as the view's tag and captured in the click listener to
                    // look up the title.
                    simplePagerTitleView.tag = index
                    simplePagerTitleView.text = titles[index]
                    simplePagerTitleView.textSize = 14f
                    simplePagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                    simplePagerTitleView.normalColor = context.getColor(R.color.lightColor)
                    simplePagerTitleView.setOnClickListener {
                        mFramentContainerHelper!!.handlePageSelected(
                            index
                        )
                        if(::frag.isInitialized){
                            // Title to request: 精选 gives type 0, 最新 type 1, 热点 type 2 and 受欢迎 type
                            // 3, all with an empty category. Any other title, including the three
                            // preset ones and every server tag, sends type 0 with the title itself
                            // as the category.
                            if(titles[index]=="精选"){
                                type = 0
                                frag.updateData1(0,"")
                            }else  if(titles[index]=="最新"){
                                type = 1
                                frag.updateData1(1,"")
                            }else  if(titles[index]=="热点"){
                                type = 2
                                frag.updateData1(2,"")
                            }else  if(titles[index]=="受欢迎"){
                                type = 3
                                frag.updateData1(3,"")
                            }else{
                                type = 0
                                frag.updateData1(0,titles[index])
                            }

                        }


                    }
                    simplePagerTitleView.setPadding(40, 0, 40, 0)
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    val indicator = WrapPagerIndicator(context)
                    indicator.verticalPadding = dp2px(7,context)
                    indicator.horizontalPadding = dp2px(10,context)
                    indicator.fillColor = context.getColor(R.color.chatBackColor)
                    return indicator
                }
            }
            // Setting the navigator last makes it pull the count, titles and indicator from the
            // adapter above.
            findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        }
    }
    /**
     * Called from the adapter on every bind of row 0, so the fragment reference stays current.
     */
    fun setData(frag: CaipanFragment) {
        this.frag = frag


    }

}
