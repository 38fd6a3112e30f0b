/*
 * Shows the detail screen for one saizhi record, whose id comes from the "saizhiId" intent extra.
 * initData fetches the record, keeps its first entry in subData, and then calls initView. initView
 * sets up the buttons, which differ for the owner and for other users, the author header, and a
 * two-page ViewPager2 with a MagicIndicator tab bar. fragmentList is lazy and reads subData, so it
 * must first be touched after the fetch has succeeded. Pull-to-refresh is handed to the page
 * currently shown. The owner also gets a bottom menu to edit or delete; a successful delete
 * finishes the screen with RESULT_OK.
 */
package tech.pelvira.www.nani.saizhi

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.ActivitySaizhiCenterBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.liuchen.BasicSaizhiFragment
import tech.pelvira.www.nani.liuchen.saizhitemplate.SaizhiTemplateFragment
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_saizhi
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView

import tech.pelvira.www.nani.utils.activityPagerAdapter

/**
 * Implements View.OnClickListener so the back and more buttons share one onClick handler.
 */
class SaizhiCenterActivity : BaseActivity(false), View.OnClickListener {
    lateinit var binding: ActivitySaizhiCenterBinding
    var bottomSheetView: View? = null
    var bottomSheetView6: View? = null
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Holds 0 until initData reads the extra, and stays 0 if the extra is missing; the request
     * then asks for id 0.
     */
    var saizhiId = 0
    /**
     * Holds an empty saizhi until the fetch replaces it with the first returned entry; initView
     * and fragmentList read it afterwards.
     */
    var subData = saizhi()
    /**
     * Always holds two entries, so the navigator shows two tabs, matching the two pages that
     * fragmentList always builds.
     */
    val titles by lazy {
        listOf(getString(R.string.jibenxinxi), getString(R.string.yuyinfang))
    }

    /**
     * more reaches this handler only for the owner, because initView registers it only then; back
     * is registered in initListener.
     */
    override fun onClick(v: View) {
        if (v == binding.more)
            showMenu()
        else if (v == binding.back)
            finish()

    }

    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivitySaizhiCenterBinding.inflate(layoutInflater)
        return binding.root
    }



    override fun initData() {
        super.initData()
        // The refresh listener is attached before the fetch, but update only works once
        // fragmentList holds the fetched data.
        binding.refreshLayoutC.setOnRefreshListener {
            update()
        }
        saizhiId = intent.getIntExtra("saizhiId", 0)
        // Relative path, so the full address depends on Fuel's configured base path; the response
        // body is parsed into res_saizhi with Gson.
        Fuel.get("/chanage/saizhiInfo/${saizhiId}")
            .responseObject<res_saizhi> { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        val value = result.value
                        // Checks the status field inside the body, which is separate from the HTTP
                        // result handled by Result.Success and Result.Failure.
                        if (value.status == 200) {
                            // An empty list closes the screen and returns before initView, so no
                            // views are filled.
                            if (value.data.size == 0) {
                                finish()
                                return@responseObject
                            }
                            subData = value.data[0]
                            initView()
                        } else myToast(value.msg)
                    }
                    is Result.Failure -> {
                        // Recognises a DNS failure only by matching text in the exception message;
                        // every other failure gets the generic toast.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast("网络可能断开了")
                        } else {
                            myToast("服务器开小差了")
                        }
                    }
                }
            }

    }
    /**
     * Opens the H5 create page for this record, with the user token and saizhiId in the query.
     * Owner editing, the "based on" button and the menu all use this same URL.
     */
    fun goM(){
        val intent = Intent(this@SaizhiCenterActivity, WebActivity::class.java)
        intent.putExtra("type", getString(R.string.wangye))
        intent.putExtra(
            "url",
            AppConfig.H5STATICDOMAIN +
                    "/saizhi/create?token=${AppApplication.userinfo.token}&id=${saizhiId}"
        )
        startActivity(intent)


    }
   fun initView() {
        // The network callback can arrive after the screen has started finishing; returning here
        // keeps it from touching views of a dead activity.
        if (isDestroyed||isFinishing)
            return
        // Owner check. For example, memberId 42 with user id 42 shows the edit button labelled
        // xiugai and enables the more menu. For any other user, more is hidden and the button
        // appears only when auto is not 1.
        if (subData.memberId==AppApplication.userinfo.id){
            binding.editBtn.visibility=View.VISIBLE
            binding.editBtn.text=getString(R.string.xiugai)
            binding.editBtn.setOnClickListener {
                goM()
            }
            binding.more.setOnClickListener(this)

        }else{
            binding.more.visibility=View.GONE
            if (subData.auto!=1){
                binding.editBtn.text=getString(R.string.jiyuchuangjian)
                binding.editBtn.visibility=View.VISIBLE
                binding.editBtn.setOnClickListener {
                    goM()
                }
            }
        }
        // A memberId of 0 is treated as having no author, so the header stays as the layout
        // defines it.
        if (subData.memberId!=0){
            binding.headC.visibility=View.VISIBLE
            binding.head.setData(subData.head)
            binding.head.memberId=subData.memberId
            binding.head.cornerId=subData.cornerId
            binding.nickname.setText(
                subData.nickname, subData.level, subData.role,
                subData.membership
            )
        }
        binding.name.text=subData.name
        // A non-empty originName marks a record derived from another one. Tapping it opens another
        // instance of this activity for originId, stacked on top of this one.
        if (!util.isEmpty(subData.originName)){
            binding.originName.visibility=View.VISIBLE
            binding.originName.text="原赛制:${subData.originName}"
            binding.originName.setOnClickListener {
                val intent = Intent(this@SaizhiCenterActivity, SaizhiCenterActivity::class.java)
                intent.putExtra("saizhiId", subData.originId)
                startActivity(intent)
            }

        }
        // The navigator needs titles only; the pager adapter is attached next, and
        // util.bindViewPager2 links the two.
        initMagicIndicator()
        // First access of fragmentList, so its lazy block sees the fetched subData. Any earlier
        // access would freeze the pages with the empty placeholder.
        binding.viewPager.adapter = activityPagerAdapter(this,fragmentList)
        // With only two pages, a limit of 1 keeps both fragments alive while the user switches
        // tabs.
        binding.viewPager.offscreenPageLimit = 1
        binding.loading.visibility=View.GONE
        binding.refreshLayoutC.visibility=View.VISIBLE
        // Sends a chanage that has only saizhi_id set to WebActivity, launched through
        // startActivityForNothing.
        binding.caiyong.setOnClickListener {
            val chanageData=chanage()
            chanageData.saizhi_id=subData.id
            val intent = Intent(this@SaizhiCenterActivity, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.xuanzezhuti))
            intent.putExtra("chanageData", chanageData)
            startActivityForNothing.launch(intent)
        }
        // Opens the H5 timer page; it passes id before token, the reverse of the order goM uses.
        binding.jishiqiD.setOnClickListener {
            val intent = Intent(this@SaizhiCenterActivity, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.wangye))
            intent.putExtra(
                "url",
               AppConfig.H5STATICDOMAIN+"/timer?id=${saizhiId}&token=${AppApplication.userinfo.token}"
            )
            startActivity(intent)
        }
    }

    /**
     * Casts the visible page to BaseFragment, so every page in fragmentList must extend it or a
     * ClassCastException is thrown. finishRefresh runs right away and does not wait for the
     * fragment's reload.
     */
    fun update(){
        (fragmentList[binding.viewPager.currentItem] as BaseFragment).refreshData()
        binding.refreshLayoutC.finishRefresh()
    }

    private fun initMagicIndicator() {
        binding.magicIndicator.setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ScaleTransitionPagerTitleView(context).apply {
                    text = titles[index]
                    textSize = 16f
                    setNormalColor(getColor(R.color.colorBlue))
                    selectedColor = getColor(R.color.colorBlue)
                    normalColor = getColor(R.color.colorGray)
                    setOnClickListener {
                        // Tapping a title selects the page with the same index.
                        binding.viewPager.currentItem = index
                    }
                    // setPadding takes raw pixels, unlike the indicator sizes below, which are
                    // converted from dp.
                    setPadding(15, 0, 15, 0)
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth, here 15dp wide and 4dp tall,
                // whatever the length of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(getColor(R.color.colorBlue))
                return indicator
            }
        }
        binding.magicIndicator.navigator = mCommonNavigator
        util.bindViewPager2(binding.magicIndicator,binding.viewPager)
    }
    /**
     * Always holds two pages, in an order that depends on caiyong. When caiyong is 1, a template
     * page takes subjectId and saizhiId straight from the intent (default 0) and comes first, with
     * the basic page second. Otherwise the basic page comes first, followed by SaizhiListFragment
     * for saizhiId.
     */
    val fragmentList: ArrayList<Fragment> by lazy{
        val data1=BasicSaizhiFragment()
        val bundle1= Bundle()
        // The basic page gets the whole fetched record as a Parcelable argument.
        bundle1.putParcelable("data", subData)
        data1.arguments = bundle1
        if (subData.caiyong==1){
            val templateFragment = SaizhiTemplateFragment()
            val bundle= Bundle()
            bundle.putInt("subjectId", intent.getIntExtra("subjectId", 0))
            bundle.putInt("saizhiId", intent.getIntExtra("saizhiId", 0))
            templateFragment.arguments = bundle
            arrayListOf(
                templateFragment,
                data1

            )
        }else{
            arrayListOf(

                data1,
                SaizhiListFragment(saizhiId)

            )
        }
    }
    /**
     * Entries are added only for the owner, so anyone else would get an empty menu; the more
     * button is hidden for them anyway.
     */
    fun showMenu(){
        val mutableListOf=ArrayList<String>()
        if (subData.memberId==AppApplication.userinfo.id){
            mutableListOf.add(getString(R.string.xiugai))
            mutableListOf.add(getString(R.string.delete))
        }
        util.popBottomView(this,mutableListOf,object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                // Chooses the action by the displayed text, compared against resource strings so
                // localized labels still match.
                when(text){
                    getString(R.string.delete)->{
                        // Asks for confirmation first; the negative button only dismisses the
                        // dialog.
                        AlertDialog.Builder(this@SaizhiCenterActivity)
                            .setMessage(getString(R.string.quedingshanchubianti))
                            .setNegativeButton(
                                getString(R.string.quxiao)
                            ) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setPositiveButton(
                                getString(
                                    R.string.confirm
                                )
                            ) { _, _ ->
                                Fuel.delete("${UrlList.LIUCHEN}/delete/${subData.id}").responseObject<res_general> { request, response, result ->
                                    when (result) {
                                        is Result.Success -> {
                                            val value = result.value
                                            // On success the caller receives RESULT_OK and this
                                            // screen closes. Otherwise the server message is shown
                                            // and the screen stays open.
                                            if (value.status == 200) {
                                                setResult(RESULT_OK)
                                                finish()
                                            } else {
                                                //失败
                                                myToast(value.msg)
                                            }
                                        }
                                        is Result.Failure -> {
                                            // Same failure handling as in initData: the network
                                            // toast only for DNS errors, and the generic toast for
                                            // everything else.
                                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true)
                                                myToast("网络可能断开了")
                                            else {
                                                myToast("服务器开小差了")
                                            }
                                        }
                                    }
                                }
                            }
                            .show()
                    }
                    "基于创建赛制"->{
                        goM()
                    }
                    getString(R.string.xiugai)->{
                        goM()
                    }
                }
            }

        })
    }

    /**
     * back is wired here for every user, while more is wired only in initView and only for the
     * owner.
     */
    override fun initListener() {
        super.initListener()
        binding.back.setOnClickListener(this)
    }

    /**
     * Only passes the result to the superclass; results from startActivityForNothing are handled
     * elsewhere.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }
}
