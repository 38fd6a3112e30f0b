/*
 * Loads one member's data, then shows it as a two-page pager with a tab indicator. initData reads
 * the "memberId" intent extra and sends a Fuel GET to UrlList.MEMBERINFO plus "/" plus that id,
 * parsing the body with ResLoginDeserializable. On status 200 it stores renqi and zengsong and
 * calls initView, which builds the tabs and the pager. The lazy fragment list reads those two
 * fields on first access, so it must not be touched before the response sets them. Any other
 * status shows the server message, and a request failure shows a toast.
 */
package tech.pelvira.www.nani.ui.activitys.chenghao

import android.content.Context
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_multi.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.center.basic.ChenghaoFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.utils.activityPagerAdapter

class ChenhaoActivity : BaseActivity() {
    /**
     * Created in initMagicIndicator, so it stays null until a successful response reaches
     * initView.
     */
    private var mCommonNavigator: CommonNavigator? = null
    var renqi=0
    var zengsong=0
    val titles = listOf<String>("贡献称号","魅力称号")
    /**
     * Runs once, on first access in initView, which comes after renqi and zengsong are assigned;
     * touching it earlier would freeze 0 into both "level" arguments.
     */
    val list by lazy {
        val frag1 = ChenghaoFragment()
        val bundle = Bundle()
        bundle.putInt("type", 0)
        bundle.putInt("level",renqi)
        frag1.arguments = bundle
        val frag2 = ChenghaoFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 1)
        bundle2.putInt("level",zengsong)
        frag2.arguments = bundle2

      // Page 0 is the type 1 fragment with level zengsong, and page 1 is type 0 with level renqi;
      // tab titles are matched to pages by index.
      listOf<Fragment>(frag2,frag1
      )
    }


    override fun getLayoutId(): Int = R.layout.activity_multi

    override fun initData() {
        super.initData()
        // Set here so the back button works while the request is pending; initView sets it again.
        back.setOnClickListener { finish() }

        // With no extra the id is 0, so id 15 gives a URL ending "/15" and a missing extra gives
        // "/0".
        val id = intent.getIntExtra("memberId",0)
        Fuel.get(UrlList.MEMBERINFO+"/"+id)
                .response(ResLoginDeserializable(Gson())) { _, _, result ->
                    when(result){
                        is Result.Success->{
                            val strRes = result.value

                            // On any other status the pager is never built and only the tip is
                            // shown.
                            if(strRes.status == 200){
                               renqi = strRes.data.renqi
                                zengsong = strRes.data.zengsong
                                initView()
                            }else{
                               util.showTip(strRes.msg, 1)
                            }

                        }
                        is Result.Failure->{
                            // Uses toString when localizedMessage is null, so the check below
                            // always has a string.
                            val errorStr =result.error.localizedMessage ?: result.error.toString()
                            // A host-lookup failure gives the network-disconnected toast; every
                            // other failure gives the server-error toast.
                            if (errorStr?.contains("Unable to resolve host") == true){
                                myToast("网络可能断开了")
                            } else {
                                myToast("服务器开小差了")
                            }
                        }
                    }

                }

    }

    fun initView(){

        initMagicIndicator()


        // Passes a new ArrayList copy of the two fragments to the adapter.
        vp?.adapter= activityPagerAdapter(this,java.util.ArrayList(list))
        vp?.offscreenPageLimit = 1
        // The "defaultIndex" extra picks the first page shown; with no extra it is 0, the type 1
        // page.
        vp?.currentItem = intent.getIntExtra("defaultIndex",0)
        back.setOnClickListener { finish() }
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from titles (2), which matches the two pages in list.
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                return ScaleTransitionPagerTitleView(context).apply {
                    this.text = titles.get(index)
                    textSize = 18f
                    selectedColor = context.getColor(R.color.orange)
                    normalColor = context.getColor(R.color.lighterColor)
                    setOnClickListener {
                        // Tapping tab N moves the pager to page N.
                        vp.setCurrentItem(index)
                    }
                    setPadding(20,0,20,0)
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth below rather than the tab's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // dip2px converts 4dp and 15dp into pixels for the screen's density.
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.orange))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        util.bindViewPager2(magic_indicator, vp)

    }


}
