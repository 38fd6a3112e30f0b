/*
 * Shows one Saishi record, loaded by the id in the launching intent, as a collapsing header over
 * six tabbed fragments, with buttons that depend on whether the current user owns the record.
 * initData sends two independent GET requests: the info response fills subData and calls initView,
 * and the group response fills groupList, which the group path of baomingType uses later. initView
 * binds the header, creates the pager from the lazy fragmentList, and sets up owner-only or
 * visitor-only buttons, so subData and saishiId must be set before it runs. Screens started with
 * startActivityForResult report back through onActivityResult, which refreshes tabs by request
 * code. onOffsetChanged and the refresh-layout listener keep the header image and top bar in step
 * with scrolling.
 */
package tech.pelvira.www.nani.ui.saishi

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshHeader
import java.io.Reader
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_saishi_center.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_group
import tech.pelvira.www.nani.models.urls.net.res_saishi
import tech.pelvira.www.nani.presenters.UrlList
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.center.article.MyArticleListFragment
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.qrcode.CreateCodeFragment
import tech.pelvira.www.nani.ui.saishi.chat.SaishiSessionActivity
import tech.pelvira.www.nani.ui.saishi.reward.RewardListFragment
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.utils.activityPagerAdapter

/**
 * Acts as its own click listener for back and more, and as the app bar offset listener that
 * initMagicIndicator registers.
 */
class SaishiCenterActivity : BaseActivity(false), AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener {



    /**
     * Records the argument of the last baomingType call; the shown callers pass 1 for the personal
     * path and 0 for the group path.
     */
    var type = 0
    /**
     * Starts as an empty Saishi and is replaced by the first element of the info response before
     * initView runs; the views, menus and form URLs all read it.
     */
    var subData = Saishi()
    /**
     * Kept as a field so onActivityResult can refresh it directly; it is also the sixth entry of
     * fragmentList, so it sits at pager index 5.
     */
    val v5 = RewardListFragment()
    /**
     * Lazy, so each fragment's arguments capture saishiId and subData at first access, which
     * happens when initView builds the pager adapter; reading it before the info response arrives
     * would freeze empty values. Its order must match titles, one entry per tab.
     */
    val fragmentList: List<Fragment> by lazy {
        listOf(
            MyArticleListFragment().apply {
                arguments = Bundle().apply {
                    putInt("saishiId",saishiId)
                }
            },
            SaishiTiaozhanListFragment().apply {
                arguments = Bundle().apply {
                    putString("url",UrlList.SAISHILIUCHEN + "/" + saishiId)
                    // Tells the fragment whether the current user owns this record by comparing
                    // member ids.
                    putBoolean("isMe",subData?.member_id == AppApplication.userinfo.id)
                }
            },
            BaomingFragment().apply {
                arguments = Bundle().apply {
                    putInt("memberId",subData.member_id)
                    putInt("saishiId",this@SaishiCenterActivity.saishiId)
                }
            },
            ZhanduiCanyuFragment().apply {
                arguments = Bundle().apply {
                    putInt("memberId",subData.member_id)
                    putInt("saishiId",saishiId)
                }
            },
            ZanZhuListFragment().apply {
                arguments = Bundle().apply {
                    putInt("saishiId",saishiId)
                }
            },
            v5.apply {
                arguments = Bundle().apply {
                    putInt("memberId",subData.member_id)
                }
            }
        )
    }
    /**
     * Created and attached to the indicator in initMagicIndicator.
     */
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Stays empty until the group request succeeds, so the group picker in baomingType(0) offers
     * no rows if opened before then; a successful response replaces the whole list.
     */
    var groupList = ArrayList<group>()
    /**
     * Supplies both the tab labels and the tab count, so its size and order have to match
     * fragmentList.
     */
    val titles by lazy {
        listOf("资讯", "语音房", "已报名", "参加社团", "赞助", "荣誉")
    }

    /**
     * The two requests below run independently, and their callbacks can finish in either order.
     */
    override fun initData() {
        super.initData()
        // Only the pull-down gesture is used on this layout; initMagicIndicator later switches it
        // to pure scroll mode.
        refreshLayoutC.setEnableLoadMore(false)
        //取出传递过来的数据
        saishiId = intent.getIntExtra("saishiId",0)

        // The path is the info URL plus the id, for example id 7 gives SAISHIINFO + "/7".
        Fuel.get( UrlList.SAISHIINFO + "/" + saishiId)
            .responseObject(object: ResponseDeserializable<res_saishi> {
                override fun deserialize(reader: Reader): res_saishi
                        = Gson().fromJson(reader, object : TypeToken<res_saishi>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        // The status field in the body is checked separately from HTTP success; a
                        // non-200 status shows the server message and leaves the loading view
                        // showing, because only initView hides it.
                        if(result.value.status == 200){
                            // An empty data list closes the screen, so initView never runs and
                            // fragmentList is never built.
                            if(result.value.data.size == 0){
                                this.finish()
                            }
                            else{
                                // Only the first element is used, even if the response holds more.
                                subData = result.value.data[0]
                                initView()
                            }
                        }
                        else{

                            myToast(result.value.msg)
                        }
                    }
                    is Result.Failure -> {
                        // Failures are told apart by message text: a host-resolution error gets
                        // the network message, and anything else gets the generic server message.
                        if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                            myToast("网络可能断开了")
                        }
                        else{
                            myToast("服务器开小差了")
                        }
                    }

                }
            }


        // Its result only feeds groupList for the group path of baomingType; it does not change
        // the views.
        Fuel.get("/tuandui/groupmy/1/100" )
            .responseObject(object: ResponseDeserializable<res_group> {
                override fun deserialize(reader: Reader): res_group
                        = Gson().fromJson(reader, object : TypeToken<res_group>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        if(result.value.status == 200){
                            groupList = result.value.data
                        }
                        else{

                            myToast(result.value.msg)
                        }
                    }
                    is Result.Failure -> {
                        if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                            myToast("网络可能断开了")
                        }
                        else{
                            myToast("服务器开小差了")

                        }
                    }
                }
            }
    }

    /**
     * Only back is wired here; more gets its listener in initView, and only for the owner.
     */
    override fun initListener() {
        super.initListener()
        back.setOnClickListener(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_saishi_center
    }

    /**
     * Builds the header, tabs and buttons from subData and must run after the info response has
     * set it.
     */
    @SuppressLint("SetTextI18n")
    fun initView(){
        // The response callback can arrive after the user has left, so binding is skipped once the
        // activity is destroyed or finishing.
        if (isDestroyed || isFinishing) {
            return
        }

        // Hands the whole Saishi object to the started screen as the "saishiData" extra.
        code.setOnClickListener {
           var intent = Intent(this, CreateCodeFragment::class.java)
            intent.putExtra("saishiData", subData)
            startActivity(intent)
        }
        // Tapping the description text and tapping checkBtn open the same dialog showing
        // subData.des.
        des.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("流程说明")
                .setMessage(subData?.des)

                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, i -> dialog.dismiss()  })
                .show()
        }
        checkBtn.setOnClickListener{
            AlertDialog.Builder(this)
                .setTitle("流程说明")
                .setMessage(subData?.des)
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, i -> dialog.dismiss()  })
                .show()
        }
        // The owner's avatar is bound with the owner's member id, so the widget can link to that
        // member.
        head.setData(subData?.head)
        head.setMemberId(subData.member_id)
        name.text = subData?.name
        des.text = subData?.des
        val attachImg = subData?.attachImg
        var view = backview
        // Loads attachImg into the header image, which the scroll and refresh listeners later
        // resize and move.
        GlideUtil.loadImage(this,
            attachImg,
            view
        )

        nickname.setText(subData.nickname,subData.level,subData.role, subData.membership,true)

        // Sets up the tab indicator and binds it to viewPager before the adapter is attached
        // below.
        initMagicIndicator()
        // This is the first access of fragmentList, so each fragment's arguments are fixed at this
        // point.
        viewPager?.adapter = activityPagerAdapter(this, ArrayList(fragmentList))
        // Keeps one page on each side of the visible tab alive.
        viewPager?.offscreenPageLimit = 1
        // Swaps the loading view for the content once everything is bound.
        loading.visibility = View.GONE
        refreshLayoutC.visibility = View.VISIBLE

        // The chat entry exists only for users whose isAttend is 1, and it passes saishiId to the
        // session screen.
        if(subData.isAttend == 1){
            chatBtn.visibility = View.VISIBLE
            chatBtn.setOnClickListener {
                var intent = Intent(this, SaishiSessionActivity::class.java)
                intent.putExtra("saishiId",saishiId)
                startActivity(intent)
            }
        }
        else{
            chatBtn.visibility = View.GONE
        }

        // Owner branch: bottomBtn creates a room, and addFenzu prompts for a group name.
        if(subData?.member_id == AppApplication.userinfo.id){
            bottomBtn.setText("新增房间")
            bottomBtn.setOnClickListener {
                goZhibo()
            }
            addFenzu.setOnClickListener {
                // Declared before the call so the request callback can dismiss the same dialog
                // that popPass returns.
                var mPass : androidx.appcompat.app.AlertDialog? = null
                mPass = util.popPass(this,
                    "组名",
                    "",
                    "创建",
                    object : OnPassClickListener {
                        override fun onclick(pass: String, loadingB: WeakReference<LoadingButton>) {
                            // Validation stops before any request; for example a 21-character name
                            // is rejected with a tip and the dialog stays open.
                            if(util.isEmpty(pass)){
                                util.showTip("组名不为空")
                                return
                            }
                            if(pass.length > 20){
                                util.showTip("组名不超过20字符")
                                return
                            }

                            // The button is held weakly, so get() can be null after the dialog is
                            // gone, and the safe call then skips the spinner update.
                            loadingB.get()?.setLoading(true)

                            // Sends the name as a form post with type 1 for this saishiId.
                            Fuel.post(UrlList.SAISHIFENZHU, listOf("saishiId" to saishiId,"type" to 1,"name" to pass))
                                .responseObject(object: ResponseDeserializable<res_general> {
                                    override fun deserialize(reader: Reader): res_general
                                            = Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                                })
                            { _, _, result ->
                                loadingB.get()?.setLoading(false)

                                // The dialog closes on any successful HTTP response, including a
                                // non-200 status, which only shows a tip.
                                result.success {
                                    mPass?.dismiss()
                                    val response = result.get()
                                    // On status 200 it refreshes fragmentList[1], the
                                    // SaishiTiaozhanListFragment tab.
                                    if(response.status== 200){
                                        (fragmentList[1] as BaseFragment)?.refreshData()
                                    }
                                    else{
                                        util.showTip(response.msg)
                                    }
                                }
                                // On transport failure the dialog stays open, so the user can
                                // retry with the same name.
                                result.failure {
                                    if(it.localizedMessage?.contains("Unable to resolve host") == true){
                                        util.showTip("网络可能断开了")
                                    }
                                    else{
                                        util.showTip(it.localizedMessage)
                                    }
                                }

                            }
                        }
                    }
                )
            }
             // For the owner addFenzu is shown and keeps its layout text.
             addFenzu.visibility = View.VISIBLE

        }
        else{
            // Visitor branch: addFenzu is relabelled for the personal path (type 1), and bottomBtn
            // leads to the group path (type 0).
            bottomBtn.setText("社团报名")
            addFenzu.visibility = View.VISIBLE
            addFenzu.setText("个人报名")
            addFenzu.setOnClickListener {
                baomingType(1)
            }
            // A visitor who already attends sees neither button, although their listeners are
            // still set.
            if(subData?.isAttend == 1){
                addFenzu.visibility = View.GONE
                bottomBtn.visibility = View.GONE
            }
            bottomBtn.setOnClickListener {
                baomingType(0)
            }
        }

        // The menu button is wired only for the owner and hidden for everyone else.
        if(subData?.member_id == AppApplication.userinfo.id){
            more.setOnClickListener(this)
        }
        else{
            more.visibility = View.GONE
        }

    }

    /**
     * Type 1 is the personal path and 0 the group path. If the record has a form (baomingId not
     * 0), the form page opens in WebActivity with request code 30; otherwise baoming posts
     * directly.
     */
    fun baomingType(type:Int){
        this.type = type
        if(type == 1){
            if(subData.baomingId != 0){
                var intent = Intent(this, WebActivity::class.java)
                intent?.putExtra("type", "网页")
                // The personal path always sends groupId=0, for example
                // ...ans?groupId=0&token=...&id=12&saishiId=7.
                intent?.putExtra("url", AppConfig.h5STATICDOMAIN + "/wenjuan/ans?groupId=${0}&token=${AppApplication.userinfo.token}&id=" + subData?.baomingId + "&saishiId=" + subData?.id)

                startActivityForResult(intent, 30)
            }
            else{
                // No form: posts right away with groupId 0.
                baoming(type,0)
            }
        }
        else{
            // Labels are added in groupList order, so menuPos indexes groupList directly.
            val popList = ArrayList<String>()
            groupList.forEach {
                popList.add(it.name)
            }
            util.popBottomView(this,
                popList,
                object : OnItemClickListener {
                    override fun onclick(menuText: String, menuPos: Int) {
                        // Each picked group follows the same form-or-post choice as the personal
                        // path, with that group's id in the URL or post.
                        if(subData?.baomingId != 0){
                            var intent = Intent(this@SaishiCenterActivity, WebActivity::class.java)
                            intent?.putExtra("type", "网页")
                            intent?.putExtra("url", AppConfig.h5STATICDOMAIN + "/wenjuan/ans?groupId=${groupList[menuPos].id}&token=${AppApplication.userinfo.token}&id=" + subData?.baomingId + "&saishiId=" + subData?.id)

                            startActivityForResult(intent, 30)
                        }
                        else{
                            // Here type is the parameter, which is 0 on this path, and the id
                            // comes from the picked group.
                            baoming(type,groupList[menuPos].id)
                        }
                    }
                }
            )
        }




    }

    /**
     * Compares the clicked view by identity with the synthetic more and back views; other views do
     * nothing here.
     */
    override fun onClick(v: View?) {

        when(v){
            more ->{
                showMenu()
            }
            back ->{
                this.finish()
            }
        }
    }

    /**
     * Builds the owner menu. The listener matches rows by label text, so renaming an entry means
     * changing both the list and the matching branch.
     */
    fun showMenu() {
        val list = ArrayList<String>()
        list.add("创建资讯")
        list.add("创建荣誉")
        list.add("查看所有报名")
        list.add("编辑")
        list.add("删除")

        // The sheet view is inflated once and reused, but a new layout manager and adapter are set
        // on each call.
        if (bottomSheetView == null) {
            val inflater = LayoutInflater.from(this)
            bottomSheetView = inflater.inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        }
        val recyclerView = bottomSheetView!!.findViewById<View>(R.id.rv_dialog_menu_items) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val popAdapter = SubDetailPopAdapter(
            this,
            null,
            list,
            object : OnItemClickListener {
                override fun onclick(menuText: String, menuPos: Int) {
                    // The sheet is dismissed before the chosen action runs.
                    bottomSheetLayout.dismissSheet()

                    // Opens the web editor with token, member id and record id in the query.
                    if (menuText.equals("创建资讯")) {
                        var intent = Intent(this@SaishiCenterActivity, WebActivity::class.java)
                        intent?.putExtra("type", "笔记")

                        intent?.putExtra(
                            "url",
                            AppConfig.h5STATICDOMAIN + "/article/edit?token=${AppApplication.userinfo.token}&memberId=${AppApplication.userinfo.id}&saishiId=" + subData?.id
                        )

                        startActivity(intent)
                    }
                    else if (menuText.equals("查看所有报名")) {
                        var intent = Intent(this@SaishiCenterActivity, WebActivity::class.java)
                        intent?.putExtra("type", "网页")

                        intent?.putExtra(
                            "url",
                            AppConfig.h5STATICDOMAIN + "/wenjuan/checklist?token=${AppApplication.userinfo.token}&saishiId=" + subData?.id
                        )
                        startActivity(intent)
                    }else if (menuText.equals("创建荣誉")) {

                        var intent = Intent(this@SaishiCenterActivity, WebActivity::class.java)
                        intent?.putExtra("type", "荣誉")
                        intent.putExtra("saishiId", saishiId)
                        // Request code 50 is handled in onActivityResult, which refreshes v5 and
                        // switches to tab 5.
                        startActivityForResult(intent, 50)
                    } else if (menuText.equals("编辑")) {
                        var intent = Intent(this@SaishiCenterActivity, WebActivity::class.java)
                        intent?.putExtra("type", "创建活动")

                        intent?.putExtra("saishiData", subData)
                        // Request code 20 makes onActivityResult refresh the current tab through
                        // update.
                        startActivityForResult(intent, 20)
                    }

                    else if (menuText.equals("删除")) {
                        // Asks for confirmation first. On status 200 the screen returns RESULT_OK
                        // and closes, so its caller can react to the deletion.
                        AlertDialog.Builder(this@SaishiCenterActivity)


                            .setMessage("确认删除该活动？")

                            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, i -> dialog.dismiss()  })
                            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, i ->

                                Fuel.delete( UrlList.SAISHIDELETE + "/" + subData?.id)
                                    .responseObject(object: ResponseDeserializable<res_general> {
                                        override fun deserialize(reader: Reader): res_general
                                                = Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                                    }) { _, _, result ->
                                        when (result) {
                                            is Result.Success -> {
                                                if(result.value.status == 200){
                                                    setResult(RESULT_OK)
                                                    finish()
                                                }
                                                else{

                                                    myToast(result.value.msg)
                                                }
                                            }
                                            is Result.Failure -> {
                                                if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                                                    myToast("网络可能断开了")
                                                }
                                                else{
                                                    myToast("服务器开小差了")
                                                }
                                            }

                                        }
                                    }


                            })
                            .show()
                    }
                }

            }
        )


        recyclerView.adapter = popAdapter


        // Shows the sheet only after the adapter has been attached.
        bottomSheetLayout.showWithSheetView(bottomSheetView)
    }


    /**
     * Posts saishiId, type and groupId. Success only shows a toast, and the screen's buttons are
     * not changed here.
     */
    fun baoming(type:Int,groupId:Int){
        Fuel.post(UrlList.SAISHIBAOMING, listOf("saishiId" to saishiId,"type" to type,"groupId" to groupId))
            .responseObject(object: ResponseDeserializable<res_general>{
                override fun deserialize(reader: Reader): res_general
                        = Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
            })
        { request, response, result ->
            result.success {
                val response = result.get()
                if(response.status== 200){
                    myToast("申请成功，请谨慎线下转账，预防上当受骗")
                }
                else{
                    myToast(response.msg)
                }
            }
            result.failure {
                // Network-resolution failures use the tip overload that takes an extra argument;
                // other failures show the raw message.
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了",1)
                }
                else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Inflated on first use in showMenu and kept for later calls.
     */
    var bottomSheetView: View? = null
    var bottomSheetView6: View? = null
    /**
     * Acts only on RESULT_OK: code 20 refreshes the current tab; 105 refreshes it and, if data
     * came back, opens the preview; 50 refreshes v5. Other codes, including 30, fall through.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == RESULT_OK){
            if(requestCode == 20){
                update()
            }
            if(requestCode == 105 ){
                update()

                data?.let{
                    // If the returnData extra is missing, result is null and the preview starts
                    // with a null chanageId.
                    val result =  data?.getParcelableExtra<returnData>("returnData")
                    var intent = Intent(this, PreviewChanageChatActivity::class.java)
                    intent.putExtra("chanageId",result?.id)
                    startActivity(intent)
                }

            }
            if(requestCode == 50){
                v5.refreshData()
                // Index 5 is v5's tab, the last entry in titles.
                viewPager.setCurrentItem(5)
            }
        }
    }

    /**
     * Refreshes only the visible tab and ends any refresh animation. The cast relies on each entry
     * of fragmentList being a BaseFragment.
     */
    fun update(){
        val fragment = fragmentList[viewPager.currentItem] as BaseFragment
        fragment?.refreshData()
        refreshLayoutC.finishRefresh()
    }

    /**
     * Builds the tab strip from titles and links it to viewPager, then sets up the header stretch
     * and the app bar listener.
     */
    private fun initMagicIndicator() {
        var indicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        indicator.setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // normalColor is set twice below, and the later gray value is the one left in
                // place.
                val simplePagerTitleView = tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = context.getColor(R.color.colorBlue)
                simplePagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor = context.getColor(R.color.colorGray)
                // Tapping a title jumps the pager to the same index, which works only because
                // titles and fragmentList line up.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                simplePagerTitleView.setPadding(20,0,20,0)

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator1 = LinePagerIndicator(context)

                // MODE_EXACTLY draws the line at the fixed lineWidth (15dp) instead of the title
                // width, with a 4dp height.
                indicator1.mode = LinePagerIndicator.MODE_EXACTLY
                indicator1.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator1.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator1.startInterpolator = AccelerateInterpolator()
                indicator1.endInterpolator = DecelerateInterpolator(2.0f)
                indicator1.setColors(context.getColor(R.color.colorBlue))

                return indicator1
            }
        })
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator
        util.bindViewPager2(findViewById(R.id.magic_indicator), viewPager)
        // Pure scroll mode allows over-scroll without refresh or load actions, and the listener
        // below uses it to stretch the header image.
        refreshLayoutC.setEnablePureScrollMode(true)
        refreshLayoutC.setOnMultiPurposeListener(
            object : SimpleMultiPurposeListener() {
                override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {
                    var backview =
                        findViewById<ImageView>(R.id.backview)
                    // On release the image is set to 300dp plus the header height; at density 3,
                    // for example, that is 900px + headerHeight.
                    backview.layoutParams.height =  dp2px(300,this@SaishiCenterActivity) + headerHeight
                    backview.requestLayout()
                }

                override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                    var backview =
                        findViewById<ImageView>(R.id.backview)
                    // While dragging, the height tracks the pull offset, so an offset of 0
                    // restores the base 300dp.
                    backview.layoutParams.height =  dp2px(300,this@SaishiCenterActivity) + offset
                    backview.requestLayout()

                }

            }
        )

        // This registration makes onOffsetChanged run as the app bar collapses.
        appbar_layout.addOnOffsetChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * Set from the intent in initData and read lazily by fragmentList and by every request.
     */
    var saishiId = 0

    open override fun finish() {
        super.finish()
    }

    /**
     * verticalOffset runs from 0 when fully expanded down to -totalScrollRange when fully
     * collapsed.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val offsetalpha: Int
        val totalScrollRange = appBarLayout.totalScrollRange
        backview.translationY = verticalOffset.toFloat()//保证滑动到最上面的时候把大图完全折叠
        // Any collapse, even a single pixel, switches to dark icons; only the fully expanded state
        // uses the white ones.
        if (verticalOffset < 0) {
            back.setImageResource(R.drawable.back_black)

            more.imageTintList= ColorStateList.valueOf( getColor(R.color.mainBlack))

        }
        else{
            back.setImageResource(R.drawable.back_white)
            more.imageTintList= ColorStateList.valueOf(getColor(R.color.white))

        }

        // For example, a range of 600 and an offset of -300 give 127, and full collapse gives 255.
        // With a range of 0 the float result is NaN, and toInt turns that into 0, which leaves the
        // bar transparent.
        offsetalpha = Math.abs(255F / totalScrollRange * verticalOffset).toInt()


        // The bar is white, and only its alpha follows the scroll.
        top_navi.setBackgroundColor(Color.argb(offsetalpha, 255, 255, 255))//不断响应滑动偏移量#ffffff
    }




    /**
     * Receives noticeEvent posts on the main thread while this object is registered with EventBus;
     * the body takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {

    }



    /**
     * Sends a new chanage whose saishi_id is this record, plus the quanzi fields from subData.
     * Request code 105 brings the result back to onActivityResult, which refreshes the current tab
     * and opens the preview.
     */
    fun goZhibo(){
        var intent = Intent(this, WebActivity::class.java)
        intent?.putExtra("type", "赛制")
        var chanageData =  chanage()
        chanageData?.saishi_id = saishiId
        intent?.putExtra("chanageData", chanageData)
        intent?.putExtra("quanziId", subData?.quanziId)
        intent?.putExtra("quanziType", subData?.quanziType)

        startActivityForResult(intent, 105)

    }

}
