/*
 * Loads one member's profile by id and then shows two ChenghaoFragment pages under a tab
 * indicator. initData requests the profile; on status 200 it stores renqi and zengsong and calls
 * initView, which builds the indicator and the pager. The fragments take those two values from the
 * lazy list, so the list must be read only after the response is in, which is why initView runs
 * only there. Network and server failures end in a toast chosen from the error message.
 */
package tech.pelvira.www.nani.activitys.chenghao

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.databinding.ActivityMultiBinding
import tech.pelvira.www.nani.fragments.center.basic.ChenghaoFragment
import tech.pelvira.www.nani.models.urls.net.res_login
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.utils.activityPagerAdapter

class ChenhaoActivity : BaseActivity() {
    lateinit var binding: ActivityMultiBinding

    private var mCommonNavigator: CommonNavigator? = null

    /**
     * Tab order matches the fragment order in list: the first title sits over the type 1 page and
     * the second over the type 0 page.
     */
    val titles: List<String> by lazy {
        listOf(getString(R.string.gongxiandengji), getString(R.string.meilidengji))
    }
    /**
     * Both start at 0 and are overwritten from the response before initView runs; if list were
     * read earlier, its lazy block would bake these zeros into the fragment arguments for good.
     */
    var renqi=0
    var zengsong=0
    /**
     * Each page gets a "type" and a "level": index 0 gets type 1 with zengsong, index 1 gets type
     * 0 with renqi, e.g. zengsong 5 and renqi 3 give levels 5 and 3.
     */
    val list: List<Fragment> by lazy {
        listOf(
            ChenghaoFragment().apply {
                arguments= Bundle().apply {
                    putInt("type",1)
                    putInt("level",zengsong)
                }
            },
            ChenghaoFragment().apply {
                arguments= Bundle().apply {
                    putInt("type",0)
                    putInt("level",renqi)
                }
            })
    }

    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityMultiBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        binding.back.setOnClickListener { finish() }
        // With no extra the id is 0, so the request still goes out, e.g. to MEMBERINFO + "/0"; id
        // 42 gives MEMBERINFO + "/42".
        val memberId = intent.getIntExtra("memberId", 0)
        val service = Gson()
        Fuel.get(UrlList.MEMBERINFO + "/" + memberId)
            .response(
                object :
                    ResponseDeserializable<res_login> {
                    // Gson maps the whole body onto res_login through a TypeToken, so status, msg
                    // and data all come from this one parse.
                    override fun deserialize(reader: Reader): res_login =
                        service.fromJson(
                            reader,
                            object :
                                TypeToken<res_login>() {}.type
                        )

                }
            ) { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        val body = result.value
                        // Any status other than 200 leaves the pager unset and shows the server's
                        // msg through util.showTip.
                        if (body.status == 200) {
                            renqi=body.data.renqi
                            zengsong=body.data.zengsong

                            // The pager and the indicator are only set up here, so after a failed
                            // request or a non-200 status the screen stays empty.
                            initView()

                        } else util.showTip(body.msg, 1)
                    }

                    is Result.Failure -> {
                        val error: FuelError = result.error
                        when {
                            // A host lookup failure gets the network message; a null message fails
                            // the == true check and falls through to the generic server message.
                            error.localizedMessage?.contains("Unable to resolve host") == true ->
                                myToast(getString(R.string.wangluokenengduankaile))

                            else ->
                                myToast(getString(R.string.fuwuqikaixiaochaile))

                        }
                    }
                }
            }

    }
    fun initView(){
        initMagicIndicator()
        binding.vp.adapter =
            activityPagerAdapter(this@ChenhaoActivity, list.toCollection(ArrayList()))
        // With only two pages and a limit of 1, the page next to the current one is kept alive, so
        // both fragments stay created.
        binding.vp.offscreenPageLimit = 1
        // Callers pick the first shown tab with "defaultIndex": 0 for the first title, 1 for the
        // second.
        val defaultIndex = intent.getIntExtra("defaultIndex", 0)
        binding.vp.currentItem = defaultIndex
        // Replaces the listener set in initData with one that does the same thing.
        binding.back.setOnClickListener {
            finish()
        }
    }

    private fun initMagicIndicator() {
        CommonNavigator(this).apply {
            // The navigator is kept in the field so it can be attached to magicIndicator below.
            mCommonNavigator = this
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ScaleTransitionPagerTitleView(context).apply {
                        text = titles[index]
                        textSize = 18f
                        selectedColor = context.getColor(R.color.orange)
                        normalColor = context.getColor(R.color.lighterColor)
                        // Tapping a title moves the pager to that index, and the indicator
                        // follows.
                        setOnClickListener { binding.vp.currentItem = index }
                        setPadding(20, 0, 20, 0)
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // In MODE_EXACTLY the line keeps the fixed lineWidth below instead of
                        // stretching to the title width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                        lineWidth = UIUtil.dip2px(context, 15.0).toFloat() //线条的长度
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        setColors(context.getColor(R.color.orange))
                    }
                }
            }

            // The navigator is attached first and the pager is bound after it, so the indicator
            // follows swipes as well as taps.
            binding.magicIndicator.navigator = mCommonNavigator
            util.bindViewPager2(
                binding.magicIndicator,
                binding.vp
            )
        }

    }
}
