/*
 * Shows one saizhi record: initData reads the saizhiId extra and fetches the record, and initView
 * is called only when the response has status 200 and a non-empty list. initView builds the author
 * header, a two-tab pager and the action buttons from subData. The lazy fragmentList and titles
 * also read subData, and they are built once on first access, so the fetch must finish before they
 * are touched. Owners get an edit button and a menu with edit and delete; other users may get a
 * button that opens the same web create page. Pull-to-refresh reloads the visible tab, and the
 * hint popup is dismissed in onDestroy.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.zyyoona7.popup.EasyPopup

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_saizhi_center.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_saizhi
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.liuchen.newLiuchen.SaizhiListFragment
import tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate.SaizhiTemplateFragment
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.popupView

import tech.pelvira.www.nani.utils.activityPagerAdapter

/**
 * The click listener on the activity itself serves only the more and back buttons; every other
 * button gets its own lambda in initView.
 */
class SaizhiCenterActivity : BaseActivity(false),View.OnClickListener {


    /**
     * Holds a default-constructed record until the fetch succeeds; initView, showMenu, goM and the
     * lazy lists all read from it.
     */
    var subData:saizhi = saizhi()
    /**
     * Inflated on the first showMenu call and reused after that, so the sheet layout is created
     * only once.
     */
    var bottomSheetView:View? =null
    var bottomSheetView6:View? =null

    /**
     * Stays 0 when the extra is missing, because getIntExtra falls back to 0, and the request then
     * asks for record 0.
     */
    var saizhiId=0

    /**
     * Created only when caiyong is 1 or 2, so it may stay null; onDestroy handles both cases.
     */
    private var hintPopup: EasyPopup? = null

    /**
     * Matches by view identity. more only gets this listener when the viewer owns the record, and
     * back gets it in initListener.
     */
    override fun onClick(v: View?){
        if(v==more){
            showMenu()
        }
        else if(v==back){
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // Refreshing goes through update, which indexes fragmentList, so it relies on initView
        // having run.
        refreshLayoutC.setOnRefreshListener {
            update()
        }
        saizhiId=intent.getIntExtra("saizhiId",0)
        "/chanage/saizhiInfo/$saizhiId".httpGet().responseObject<res_saizhi>{request: Request, response: Response, result: Result<res_saizhi, FuelError> ->
            when (result) {
                is Result.Failure -> {
                    // Any failure whose message contains the host-resolution text gets the
                    // network-down toast; every other failure gets the generic server toast.
                    val ex = result.getException()
                    val errr=ex.localizedMessage ?: ex.toString()
                    if(errr.contains("Unable to resolve host")){
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")
                    }
                }
                is Result.Success -> {
                    val data = result.get()
                    if(data.status==200){
                        // An empty list closes the screen with no message. Otherwise only the
                        // first element is used and any others are ignored.
                        if(data.data.size==0){
                            finish()
                        }else{
                            subData=data.data.get(0)
                            initView()
                        }
                    }else{
                        myToast(data.msg)
                    }
                }
            }
        }

    }

    /**
     * Opens the web create page with the user's token and this saizhiId. The owner's edit button,
     * the non-owner's button and the menu's edit item all use this same URL.
     */
    fun goM(){
        val intent = Intent(this@SaizhiCenterActivity, WebActivity::class.java)
        intent.putExtra("type","网页")
        intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/create?token="+AppApplication.userinfo.token+"&id="+saizhiId)
        startActivity(intent)
    }

    /**
     * Evaluated once on first access, so later changes to subData never rebuild it. When caiyong
     * is 1 the list is [template, basic info]; otherwise it is [basic info,
     * SaizhiListFragment(saizhiId)]. The template fragment reads both ids straight from the intent
     * extras.
     */
    val fragmentList by lazy {
        var subFragment=BasicSaizhiFragment()
        val bundle = Bundle()
        bundle.putParcelable("data",subData)
        subFragment.arguments=bundle

        if(subData.caiyong==1){
            val saizhiTemplateFragment= SaizhiTemplateFragment()
            val bundleT = Bundle()
            bundleT.putInt("subjectId",intent.getIntExtra("subjectId",0))
            bundleT.putInt("saizhiId",intent.getIntExtra("saizhiId",0))
            saizhiTemplateFragment.arguments=bundleT
            arrayListOf<Fragment>(saizhiTemplateFragment,subFragment)
        }else{
            arrayListOf<Fragment>(subFragment,SaizhiListFragment(saizhiId))
        }
    }

    /**
     * Must keep the same order as fragmentList, because the indicator uses the title at index i
     * for pager page i.
     */
    val titles by lazy {
        if(subData.caiyong==1){
            listOf( "题目", "基本信息")
        }else{
            listOf( "基本信息","语音房")
        }
    }

    fun initView(){
        // The network callback can arrive after the activity has started finishing or has been
        // destroyed, and then no views are touched.
        if(!isDestroyed&&!isFinishing){
            // The owner is the signed-in user whose id equals the record's memberId. For the
            // owner, more keeps its layout visibility and opens the menu.
            if(subData.memberId==AppApplication.userinfo.id){
                editBtn.visibility=View.VISIBLE
                editBtn.setText("修改");
                editBtn.setOnClickListener {
                    goM()
                }

                more.setOnClickListener(this)
            }else{
                more.visibility=View.GONE
                // When auto is 1, non-owners get no edit-button setup here. Otherwise the label
                // follows quanziType: 1 gives the saizhi label, 2 or 5 gives the board label, and
                // any other value gives the play label.
                if(subData.auto!=1){
                    when(subData.quanziType){
                        1->{
                            editBtn.setText("基于创建赛制");
                        }
                        2,5->{
                            editBtn.setText("基于创建板子");
                        }
                        else->{
                            editBtn.setText("基于创建玩法");
                        }
                    }
                    editBtn.visibility=View.VISIBLE
                    editBtn.setOnClickListener {
                        goM()
                    }
                }

            }

            // A memberId of 0 leaves the author header hidden.
            if(subData.memberId!=0){
                headC.visibility=View.VISIBLE
                head.setData(subData.head)
                head.memberId=subData.memberId
                head.cornerId=subData.cornerId
                nickname.setText(subData.nickname,subData.level,subData.role,subData.membership)
            }

            name.text=subData.name
            // The origin link opens a new instance of this same activity for originId. It is
            // stacked on top of this one rather than replacing it.
            if(!util.isEmpty(subData.originName)){
                originName.visibility=View.VISIBLE
                originName.setText("原赛制:"+subData.originName)
                originName.setOnClickListener {
                    val intent = Intent(this@SaizhiCenterActivity, SaizhiCenterActivity::class.java)
                    intent.putExtra("saizhiId",subData.originId)
                    startActivity(intent)
                }
            }
            // The indicator is set up before the adapter is attached, and this is the first read
            // of titles and fragmentList.
            initMagicIndicator()
            viewPager.adapter = activityPagerAdapter(this, fragmentList)
            // A limit of 1 keeps one page on each side alive, so with two tabs both fragments stay
            // loaded.
            viewPager.offscreenPageLimit =1
            loading.visibility=View.GONE
            refreshLayoutC.visibility=View.VISIBLE

            // When caiyong is 1 or 2, the return button caiyong is hidden and createM is shown
            // with a hint popup anchored to it. caiyong 2 also changes createM's label.
            if(subData.caiyong==1||subData.caiyong==2){
                caiyong.visibility=View.GONE
                val popView=popupView(this)
                popView.setTint()
                val textView = TextView(this)
                if(subData.caiyong==2){
                    textView.text="这里发剧本可得房卡哦"
                    createM.text="发布剧本"
                }else{
                    textView.text="这里发题可得房卡哦"
                }

                textView.gravity=Gravity.CENTER
                textView.setTextColor(getColor(R.color.white))
                textView.layoutParams=LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,dp2px(40,this),0.0f)
                popView.addSubview(textView)
                hintPopup = EasyPopup.create()
                    .setContentView(popView)
                    .setAnimationStyle(R.style.LeftBottomPopAnim)
                    .setFocusable(false).apply()
                // The last two arguments move the popup 30 px sideways and 4 dp up from its
                // anchored position.
                hintPopup?.showAtAnchorView(createM, 1, 4,30,-dp2px(4,this))


            }else{
                // A saizhiId of 1602 is handled separately: caiyong is hidden, and createM later
                // opens the word dialog instead of a web page.
                if(saizhiId==1602){
                    caiyong.visibility=View.GONE
                }else{
                    createM.visibility=View.GONE
                    // Sends the record id and name back to the caller as the "saizhiId" and
                    // "titleS" extras with RESULT_OK, then closes.
                    caiyong.setOnClickListener {
                        val intent = Intent()
                        intent.putExtra("saizhiId",subData.id)
                        intent.putExtra("titleS",subData.name)
                        setResult(Activity.RESULT_OK,intent)
                        finish()
                    }
                }
            }
            // This listener is set in every branch, including those where createM was hidden
            // above.
            createM.setOnClickListener {
                if(saizhiId==1602){
                    showFind()
                }else{
                    var intent = Intent(this@SaizhiCenterActivity, WebActivity::class.java)
                    intent.putExtra("type","网页")
                    // caiyong 2 opens the templatewhole page; any other value, including 1, opens
                    // the template page.
                    if(subData.caiyong==2){
                        intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/templatewhole?saizhiId=$saizhiId&token="+AppApplication.userinfo.token)
                    }else{
                        intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/template?saizhiId=$saizhiId&token="+AppApplication.userinfo.token)
                    }

                    startActivity(intent)
                }
            }
            // Opens the timer web page for this saizhiId with the user's token.
            jishiqiD.setOnClickListener {
                var intent = Intent(this@SaizhiCenterActivity, WebActivity::class.java)
                intent.putExtra("type","网页")
                intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/timer?id="+saizhiId+"&token="+AppApplication.userinfo.token)
                startActivity(intent)
            }
        }
    }

    /**
     * Every fragment in fragmentList must extend BaseFragment for this cast to succeed.
     * finishRefresh is called right after refreshData returns, not when the reload completes.
     */
    fun update() {
        fragmentList[viewPager.currentItem].let {
            (it as BaseFragment).refreshData()
        }
        refreshLayoutC.finishRefresh()
    }

    fun showFind() {
        // Declared before the call so that the success callback can capture it and dismiss the
        // dialog that popPass returns.
        var dialog1: androidx.appcompat.app.AlertDialog? = null
        dialog1 = util.popPass(this@SaizhiCenterActivity,"平民词/卧底词","", "提交", object :OnPassClickListener{
            override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                // Empty input only shows a tip and sends nothing.
                if(util.isEmpty(text)){
                    util.showTip("不为空")
                }else{
                    // The button is held through a WeakReference, so each call is null-safe in
                    // case the view has already been released.
                    loadingB.get()?.setLoading(true)
                    "/newWord".httpPost(listOf("text" to text)
                    ).responseObject<res_chanage>{_: Request, _: Response, result: Result<res_chanage, FuelError> ->
                        when (result) {
                            is Result.Failure -> {
                                val ex = result.getException()
                                loadingB.get()?.setLoading(false)
                                val errr=ex.localizedMessage ?: ex.toString()
                                if(errr.contains("Unable to resolve host")){
                                    util.showTip("网络可能断开了")
                                }else{
                                    // Unlike the other failure handlers, this one shows the raw
                                    // error text instead of a fixed message.
                                    util.showTip(errr)
                                }
                            }
                            is Result.Success -> {
                                val data = result.get()
                                loadingB.get()?.setLoading(false)
                                // The dialog closes on any parsed response, even when the status
                                // is not 200.
                                dialog1?.dismiss()
                                if(data.status==200){
                                    util.showTip("提交成功")
                                }else{
                                    util.showTip(data.msg)
                                }

                            }
                        }
                    }
                }


            }

        })

    }




    /**
     * Builds one scaling title per entry in titles and one fixed-size line indicator, then binds
     * the navigator to viewPager.
     */
    private fun initMagicIndicator() {
        magic_indicator.setBackgroundColor(getColor(R.color.colorWhite))

        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.setNormalColor(getColor(R.color.colorBlue))
                simplePagerTitleView.setSelectedColor(getColor(R.color.colorBlue))
                simplePagerTitleView.setNormalColor(getColor(R.color.colorGray))
                // Tapping a title switches the pager to that title's index.
                simplePagerTitleView.setOnClickListener { viewPager.setCurrentItem(index) }
                simplePagerTitleView.setPadding(15,0,15,0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 15 dp lineWidth, not at the width of
                // the title.
                indicator.mode= LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(getColor(R.color.colorBlue))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        util.bindViewPager2(magic_indicator,viewPager)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_saizhi_center
    }
    override fun initListener() {
        super.initListener()
        back.setOnClickListener(this)
    }

    /**
     * The list is filled only for the owner. Non-owners never reach this menu because their more
     * button is hidden in initView.
     */
    fun showMenu() {
        val menuList = mutableListOf<String>()
        if(subData.memberId==AppApplication.userinfo.id){
            menuList.add("修改")
            menuList.add("删除")
        }



        if(bottomSheetView==null){
            bottomSheetView = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        }
        // The sheet view is reused, but a new adapter with the current menuList is attached on
        // every call.
        var recyclerView6=bottomSheetView!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView6.layoutManager=LinearLayoutManager(this)
        recyclerView6.adapter=SubDetailPopAdapter(this,null,menuList,object : OnItemClickListener {
            override fun onclick(text: String, pos: Int) {
                bottomSheetLayout.dismissSheet()
                when(text){
                    "修改","基于创建赛制"->{
                        goM()
                    }
                    "删除"->{
                        // Deletion asks for confirmation first. On status 200 it returns RESULT_OK
                        // with no data and closes; on any other status it shows the server's
                        // message.
                        AlertDialog.Builder(this@SaizhiCenterActivity)
                            .setMessage("确认删除该规则？")
                            .setNegativeButton("取消"
                            ) { dialog, which -> dialog.dismiss() }
                            .setPositiveButton("确定"
                            ) { dialog, which ->
                                (UrlList.LIUCHEN+"/delete/"+subData.id).httpDelete().responseObject<res_general>{request: Request, response: Response, result: Result<res_general, FuelError> ->
                                    when (result) {
                                        is Result.Failure -> {
                                            val ex = result.getException()
                                            val errr=ex.localizedMessage ?: ex.toString()
                                            if(errr.contains("Unable to resolve host")){
                                                myToast("网络可能断开了")
                                            }else{
                                                myToast("服务器开小差了")
                                            }
                                        }
                                        is Result.Success -> {
                                            val data = result.get()
                                            if(data.status==200){
                                                setResult(Activity.RESULT_OK)
                                                finish()
                                            }else{
                                                myToast(data.msg)
                                            }
                                        }
                                    }
                                }
                            }
                            .show()
                    }
                }
            }
        })

        // The sheet is shown through bottomSheetLayout, which the item listener above also uses to
        // dismiss it before acting.
        bottomSheetLayout.showWithSheetView(bottomSheetView)
    }
    private var mCommonNavigator: CommonNavigator? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Dismissing here keeps the popup window from outliving the activity. Clearing the field
        // drops the reference to it.
        hintPopup?.dismiss()
        hintPopup = null
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }
}
