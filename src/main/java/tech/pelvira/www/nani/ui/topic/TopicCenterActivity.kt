/*
 * Shows the detail screen of one topic, chosen by the topicId intent extra, which falls back to 0
 * when absent. initData wires the back button, the refresh layout, the app bar listener, the tab
 * indicator and a one-page ViewPager, then requests /topic/info/<topicId> through Fuel and parses
 * it with Gson. A status-200 reply with at least one Topic goes to finishPersonalInfo, which fills
 * the header and reveals the content hidden behind the loading view. While that runs, collapsing
 * the app bar slides the header image and fades the toolbar to white, and pulling the refresh
 * layout stretches the header image.
 */
package tech.pelvira.www.nani.ui.topic

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.Reader

import kotlin.math.abs

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.models.urls.datamodel.Topic
import tech.pelvira.www.nani.models.urls.net.res_topic
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import tech.pelvira.www.nani.utils.BusinessFragmentPagerAdapter
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView

class TopicCenterActivity : BaseActivity(), OnRefreshListener, AppBarLayout.OnOffsetChangedListener {


    private var mScreenHeight = 0
    /**
     * Stays null until initMagicIndicator creates it, so it is only dereferenced after that call.
     */
    private var mCommonNavigator: CommonNavigator?=null
    lateinit var data : Topic
    var bottomSheetView:View?=null



    /**
     * Built on first access, which is the setOffscreenPageLimit call in initData, so the intent is
     * read then. It holds a single TopicSubjectFragment that gets the same topicId as the info
     * request.
     */
    val list: List<Fragment> by lazy {
        val fragment1 = tech.pelvira.www.nani.ui.topic.TopicSubjectFragment()
        val bundle2 = Bundle()
        bundle2.putInt("topicId", intent.getIntExtra("topicId",0))
        fragment1.arguments = bundle2

        listOf(fragment1)
    }



    /**
     * Page i of the pager is labelled titles[i], so this list must stay the same length as list;
     * the navigator count and the pager adapter both depend on that.
     */
    val titles = listOf( "议题")





    /**
     * All view work is skipped once the activity is destroyed or finishing, because the network
     * callback can arrive after the user has left. Otherwise it stops the refresh, loads attachImg
     * into the header image, sets the title and description, and swaps the loading view for the
     * content containers.
     */
    fun finishPersonalInfo(data : Topic) {
        if(!isDestroyed() && !isFinishing()) {

            this.findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).finishRefresh()
            val avatar = data.attachImg
            GlideUtil.loadImage(this,avatar,this.findViewById<ImageView>(R.id.backview))
            this.findViewById<MyTextView>(R.id.name).text=data.title
            this.findViewById<MyTextView>(R.id.des).text=data.description
            this.findViewById<LoadingView>(R.id.loading).visibility = View.GONE
            this.findViewById<ImageView>(R.id.backview).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.mainC).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.mainC1).visibility = View.VISIBLE
        }

    }



    override fun getLayoutId(): Int {
        return R.layout.activity_topic_center
    }

    /**
     * initMagicIndicator binds the indicator to the ViewPager before the pager gets its adapter
     * below, so the indicator is already attached when the pages appear.
     */
    override fun initData() {
        this.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
               finish()
            }

        })






        // Load-more is off, and pulls are routed to this activity's onRefresh.
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).setEnableLoadMore(false)
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).setOnRefreshListener(this)
        this.findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(this)
        initMagicIndicator()
        initView()
        // The limit equals the page count, 1 here, so every page stays alive. This line is also
        // the first access to list, which triggers its lazy build.
        this.findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(list.size)
        this.findViewById<ViewPager>(R.id.viewPager).setAdapter(BusinessFragmentPagerAdapter(supportFragmentManager,
                titles, list))

        // The TypeToken gives Gson the full res_topic type to deserialize the response body into.
        Fuel.get("/topic/info/" + intent.getIntExtra("topicId",0)).response(object : ResponseDeserializable<tech.pelvira.www.nani.models.urls.net.res_topic> {
            override fun deserialize(reader: Reader): res_topic
                    = Gson().fromJson(reader, object: TypeToken<res_topic>() {}.type)
        }) { request, response, result ->
            when (result) {
                is Result.Failure -> {
                    val ex = result.error
                    // A host-resolution failure shows a fixed no-network toast. Any other error
                    // shows its localized message, or toString() when that message is null.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast("网络可能断开了")
                    }else {
                        myToast(ex.localizedMessage ?: ex.toString())
                    }
                                    }
                is Result.Success -> {
                    val data = result.get()
                    // Only status 200 is treated as success; other statuses toast the server's
                    // msg. A reply with three topics shows data[0], while an empty list closes the
                    // activity.
                    if(data.status==200) {

                        if (data.data.size>0)
                           finishPersonalInfo(data.data[0])
                        else
                            finish()
                    }
                    else {
                        myToast(data.msg)
                    }
                }
            }
        }

    }



    /**
     * A pull-to-refresh reloads nothing; the topic info is fetched only once, in initData.
     */
    override fun onRefresh(refreshLayoutC: RefreshLayout) {

    }



    /**
     * In pure scroll mode the layout can still be dragged. The listener uses the drag offset to
     * stretch the header image.
     */
    private fun initView() {
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).setEnablePureScrollMode(true)   //是否启用纯滚动模式

        this.findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).setOnMultiPurposeListener(object : SimpleMultiPurposeListener(){

            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                // The base height is 160dp. Dragging 50px sets the height to dp2px(160) + 50, so
                // the image grows with the pull.
                this@TopicCenterActivity.findViewById<ImageView>(R.id.backview).layoutParams.height = dp2px(20+140,this@TopicCenterActivity)+offset
                this@TopicCenterActivity.findViewById<ImageView>(R.id.backview).requestLayout()

            }
            override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {
                // On release the image is held at the base height plus the header height rather
                // than the live offset.
                this@TopicCenterActivity.findViewById<ImageView>(R.id.backview).layoutParams.height = dp2px(20+140,this@TopicCenterActivity)+headerHeight
                this@TopicCenterActivity.findViewById<ImageView>(R.id.backview).requestLayout()


            }
        })


    }

    private fun initMagicIndicator() {
        this.findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator =  CommonNavigator(this)
        // Each title is 20sp with 30px side padding. The later setNormalColor call is the one that
        // remains, so unselected titles are gray and the selected title is blue. Tapping a title
        // jumps the pager to that index.
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 20f
                simplePagerTitleView.setNormalColor(this@TopicCenterActivity.getColor(R.color.colorBlue)) //这块的逻辑有点诡异
                simplePagerTitleView.selectedColor = this@TopicCenterActivity.getColor(R.color.colorBlue)
                simplePagerTitleView.setNormalColor(this@TopicCenterActivity.getColor(R.color.colorGray))
                simplePagerTitleView.setOnClickListener { this@TopicCenterActivity.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(index) }
                simplePagerTitleView.setPadding(30,0,30,0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a fixed 15dp × 4dp blue line. Its start edge accelerates and
                // its end edge decelerates as the line moves between tabs.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0).toFloat())
                indicator.setLineWidth(UIUtil.dip2px(context, 15.0).toFloat())
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(this@TopicCenterActivity.getColor(R.color.colorBlue))
                return indicator
            }
        })
        this.findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(mCommonNavigator)
        // The binding makes the indicator follow the pager's scroll and selection.
        ViewPagerHelper.bind(this.findViewById<MagicIndicator>(R.id.magic_indicator), this.findViewById<ViewPager>(R.id.viewPager))
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and goes down to -totalScrollRange when
     * it is collapsed. Translating the header image by that offset makes it scroll with the bar.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val scollTotal = appBarLayout.totalScrollRange
        val scollOffset = verticalOffset
        this.findViewById<ImageView>(R.id.backview).setTranslationY(scollOffset.toFloat())
        // Any collapse at all, even one pixel, switches the back and more icons to dark, because
        // the toolbar is turning white behind them.
        if (verticalOffset<0){
            this.findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.back_black)
            this.findViewById<ImageView>(R.id.more).setImageTintList(ColorStateList.valueOf(getColor(R.color.mainBlack)))
        }else{
            this.findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.back_white)
            this.findViewById<ImageView>(R.id.more).setImageTintList(ColorStateList.valueOf(getColor(R.color.white)))
        }

        // For example, with a total of 300 and an offset of -150, alpha is -127.5; abs and toInt
        // give 127, a half-transparent white, and -300 gives fully opaque 255. If the total is 0
        // at offset 0, the float math yields NaN, which toInt turns into 0.
        val alpha = 255.0f/scollTotal*scollOffset
        val alphaInt = abs(alpha).toInt()

        val mAlphaColor = Color.argb(alphaInt, 255, 255, 255)
        this.findViewById<ConstraintLayout>(R.id.toolbars).setBackgroundColor(mAlphaColor)
    }

}
