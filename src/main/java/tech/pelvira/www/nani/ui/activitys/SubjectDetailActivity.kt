/*
 * Shows one subject and lets the user act on it. The subject is loaded through
 * SubjectDetailPresenter, which reports back through the SubjectDetailDelegate callbacks
 * (finishSubjectInfo, finishCollection, finishDelete, onError). When the data arrives,
 * finishSubjectInfo fills the header, binds a two-page ViewPager (arguments and voice rooms) to a
 * MagicIndicator tab strip, and wires the bottom-bar buttons. The menu, share, score and
 * voice-room-mode choices are bottom sheets shown in bottomSheetLayout; all but the menu sheet are
 * inflated once and kept in fields. The `status` field drives the score-remark bar together with
 * the keyboard listener and dispatchTouchEvent. Results for request codes 20, 101 and 102 reload
 * the subject or open the item that was just created.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.tauth.Tencent
import com.zyyoona7.popup.EasyPopup

import java.io.Reader

import kotlinx.android.synthetic.main.activity_subject_detail.*
import kotlinx.android.synthetic.main.sub_detail_pop.view.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.presenters.SubjectDetailDelegate
import tech.pelvira.www.nani.presenters.SubjectDetailPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.ArgumentListFragment
import tech.pelvira.www.nani.ui.fragments.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.fragments.chanage.TiaozhanListFragment
import tech.pelvira.www.nani.ui.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.BusinessFragmentPagerAdapter
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.weiboapi.WBShareActivity
import tech.pelvira.www.nani.widget.TipView
import tech.pelvira.www.nani.widget.popupView
import tech.pelvira.www.nani.zhihupagelikedemo.LilunActivity

class SubjectDetailActivity : BaseActivity(false), View.OnClickListener, SubjectDetailDelegate {
    private var bottomSheetView: View? = null
    private var bottomSheetView1: View? = null
    private var mCommonNavigator: CommonNavigator? = null
    private var id = 0
    private var type = 0
    private var isMe = false
    private var isCollection = false
    /**
     * Starts as an empty subject and is replaced by finishSubjectInfo. The more, share and add
     * buttons that read it are only given listeners there, after it holds loaded data.
     */
    private var subData = subject()
    /**
     * Read from the "subjectId" intent extra, which defaults to 0 when the extra is absent. When
     * it is still 0, finishSubjectInfo fills it from the loaded subject's id, so share links and
     * intents built later carry a real id.
     */
    private var subjectId = 0

    /**
     * Lazy, so the presenter is created on first use in initData; it receives this activity as its
     * delegate.
     */
    val subjectDetailPresenter by lazy { SubjectDetailPresenter(this) }

    /**
     * Built lazily from subData, so it must first be read after finishSubjectInfo has stored the
     * loaded subject; otherwise the argument fragment would get the empty subject's type and id.
     * Its first read is when the pager adapter is created in finishSubjectInfo, and later loads
     * reuse the same two fragments. Index 0 is the argument list and index 1 the voice-room list.
     * The voice-room URL for subject id 42 is UrlList.CHANAGE + "/list/new/42".
     */
    val fragmentList: List<Fragment> by lazy {
        var frg1 = ArgumentListFragment()
        frg1.setType(subData.type)
        frg1.setSubjectId(subData.id)
        var frg2 = TiaozhanListFragment()
        var bundle = Bundle()
        bundle.putString("url", UrlList.CHANAGE + "/list/new/" + subData.id)
        frg2.arguments = bundle
        listOf<Fragment>(frg1, frg2)
    }
    /**
     * Tab labels. They pair with fragmentList by index, so both lists must keep the same order and
     * length.
     */
    val titles: List<String> by lazy {
        listOf("观点", "语音房")
    }
    /**
     * Argument filter: 2 means all, 0 the pro side and 1 the con side, as set by the popup in
     * showMenu1.
     */
    private var argumentType = 2;
    /**
     * Only the more and back buttons are routed here. More is registered only after the subject
     * loads; back is registered in initListener.
     */
    override fun onClick(v: View?) {
        if (v == more) {
            showMenu()
        } else {
            if (v == back) {
                finish()
            }
        }
    }
    fun getBottomSheetView1(): View? {
        return this.bottomSheetView1;
    }

    fun setBottomSheetView1(bottom_sheet_view_content: View?) {
        this.bottomSheetView1 = bottom_sheet_view_content
    }
    fun getBottomSheetView(): View? {
        return this.bottomSheetView;
    }

    fun setBottomSheetView(bottomSheetView: View?) {
        this.bottomSheetView = bottomSheetView
    }
    fun getId(): Int {
        return this.id;
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun getType(): Int {
        return this.type;
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun isMe(): Boolean {
        return this.isMe;
    }

    fun setMe(me: Boolean) {
        isMe = me
    }

    fun isCollection(): Boolean {
        return this.isCollection;
    }

    fun setCollection(collection: Boolean) {
        isCollection = collection
    }
    fun getSubData(): subject {
        return this.subData;
    }

    fun setSubData(subData: subject) {
        this.subData = subData
    }
    fun getSubjectId(): Int {
        return this.subjectId;
    }

    fun setSubjectId(subjectId: Int) {
        this.subjectId = subjectId
    }

    /**
     * subjectId comes from the launching intent, and the presenter then fetches that subject with
     * kind "subject". The result arrives in finishSubjectInfo or onError.
     */
    override fun initData() {
        super.initData()
        subjectId = intent?.getIntExtra("subjectId", 0) ?: 0
        subjectDetailPresenter.getSubjectInfo(subjectId, "subject")
        // Pull-to-refresh reloads only the page currently shown, not the subject header.
        refreshLayoutC.setOnRefreshListener {
            update()
        }
    }

    /**
     * Refreshes whichever fragment the pager shows, chosen by viewPager.currentItem (0 for
     * arguments, 1 for voice rooms). The cast requires every entry of fragmentList to extend
     * BaseFragment. finishRefresh is called right away, so the refresh indicator stops without
     * waiting for the fragment's data.
     */
    fun update() {
        (fragmentList.get(viewPager.currentItem) as BaseFragment).refreshData()
        refreshLayoutC.finishRefresh()
    }

    /**
     * Builds the tab strip for the titles and binds it to viewPager. It runs on every successful
     * subject load, including the reload after request code 20, and each run replaces the
     * navigator with a new one.
     */
    private fun initMagicIndicator() {
        magic_indicator.setBackgroundColor(resources.getColor(R.color.colorWhite))
        // The new navigator is kept in a local for setup and also stored in the field.
        val mCommonNavigator = CommonNavigator(this)
        this.mCommonNavigator = mCommonNavigator
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // One scaling title view per tab, at text size 20 with 30px horizontal padding.
                val simplePagerTitleView: IPagerTitleView = ScaleTransitionPagerTitleView(context)
                (simplePagerTitleView as ScaleTransitionPagerTitleView).text = titles[index]
                simplePagerTitleView.setTextSize(20f)
                simplePagerTitleView.normalColor = resources.getColor(R.color.colorBlue)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor = resources.getColor(R.color.colorGray)
                // Tapping a tab moves the pager to it, and ViewPagerHelper.bind keeps the
                // indicator in step when the pager is swiped.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                simplePagerTitleView.setPadding(30, 0, 30, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context ): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY uses lineWidth as the bar width, so the indicator is a 15dp by 4dp
                // line under the selected tab whatever the title width. Its start edge moves with
                // an accelerating curve and its end edge with a decelerating one (factor 2).
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.colorBlue))

                return indicator
            }
        })
        magic_indicator.navigator = mCommonNavigator
        // Links pager scroll and page-selection events to the indicator; the pager needs its
        // adapter for pages to show, which finishSubjectInfo sets right after this call.
        ViewPagerHelper.bind(magic_indicator, viewPager)
    }
    /**
     * While the input bar holds focus and status is 4, a touch by any pointer outside
     * bottom_reply hides the keyboard. That touch is consumed by returning false, so it never
     * reaches the views underneath. Touches inside the bar pass through normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Pointers are tested in order. The outer focus check skips the hit test on bottom_reply
        // entirely when no view holds focus.
        for (index in 0 until ev.pointerCount) {
            val x = ev.getX(index)
            val y = ev.getY(index)
            if (currentFocus != null) {
                if (!touchEventInView(bottom_reply, x, y)) {
                    if (getStatus() == 4) {
                        if (currentFocus != null) {
                            AppUtil.hideInputMethod(this, currentFocus!!)
                            return false
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * The overflow menu has two versions. The subject's owner (isMe, or groupMember matching the
     * logged-in user id) gets "编辑"/"删除", and everyone else gets "举报"/"不看这条内容". Unlike the other
     * sheets, this one is inflated again on every call, and bottomSheetView is overwritten each
     * time.
     */
    fun showMenu(){
        var  menu = ArrayList<String>()
        if(isMe || subData.groupMember == AppApplication.userinfo.id){
            menu.add("编辑")
            menu.add("删除")
        }else{
            menu.add("举报")
            menu.add("不看这条内容")
        }
        var view = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        bottomSheetView = view
        view.recyclerView.layoutManager =
                LinearLayoutManager(this)
        view.recyclerView.adapter = SubDetailPopAdapter(
                this, null, menu,
                object : OnItemClickListener {
                    // Actions are chosen by the exact label text tapped, so any label added to
                    // `menu` above needs a matching string here to do anything.
                    override fun onclick(text: String, position: Int) {
                        // The sheet is dismissed first, so any screen, dialog or request started
                        // next is not covered by it.
                        bottomSheetLayout.dismissSheet()
                        if (text == "举报") {
                            // Reporting opens the shared BaseReturnActivity in "举报" mode with the
                            // subject id. It is not started for a result, so nothing here reacts
                            // when it closes.
                            var returnIntent = Intent(this@SubjectDetailActivity, BaseReturnActivity::class.java)
                            returnIntent.putExtra("type", "举报");
                            returnIntent.putExtra("subjectId", subjectId)
                            startActivity(returnIntent);
                        }else{
                            if (text == "推荐" || text == "取消推荐") {
                                subjectDetailPresenter.collectionsFunc(subData.id, subData.isCollected())
                            }else{
                                if(text == "删除"){
                                    // Delete needs a confirmation. On "确定" the presenter deletes
                                    // the subject and then calls finishDelete, which closes this
                                    // screen.
                                    AlertDialog.Builder(this@SubjectDetailActivity)
                                            .setMessage("确认删除该主题？")
                                            .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                                            .setPositiveButton("确定") { dialog, which ->
                                                subjectDetailPresenter.deleteSub(subData.id)
                                            }
                                            .show()
                                }else{
                                    if (text == "分享") {
                                        showShare()
                                    }else{
                                        if (text == "论题打分") {
                                            showDafen()
                                        }else{
                                            if(text == "编辑"){
                                                // Editing passes the current title and description
                                                // as pre-filled content plus the NEWSUBJECT URL.
                                                // Request code 20 makes onActivityResult reload the
                                                // subject on RESULT_OK.
                                                var returnIntent2 = Intent(this@SubjectDetailActivity, BaseReturnActivity::class.java)
                                                returnIntent2.putExtra("type", "编辑");
                                                returnIntent2.putExtra("subjectId", subjectId)
                                                returnIntent2.putExtra("url", UrlList.NEWSUBJECT)
                                                returnIntent2.putExtra("title", subData.title)
                                                returnIntent2.putExtra("content", subData.description)
                                                startActivityForResult(returnIntent2, 20);
                                            }else{
                                                if(text == "不看这条内容"){
                                                    // Hiding the subject POSTs to SUBJECTBLACK/<id> (for
                                                    // id 42, SUBJECTBLACK + "/42") and parses the reply
                                                    // with Gson as res_general.
                                                    Fuel.post(UrlList.SUBJECTBLACK + "/" + subData.id)
                                                            .response(object : ResponseDeserializable<res_general> {
                                                                override fun deserialize(reader: Reader): res_general? {
                                                                    return Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {

                                                                    }.type)
                                                                }
                                                            }) { request, response, result ->
                                                                when (result) {
                                                                    is Result.Success -> {
                                                                        val data = result.get()
                                                                        Log.e("json", data.toString())
                                                                        // A status of 200 means the subject is hidden. The
                                                                        // screen returns RESULT_OK and closes, so the caller
                                                                        // can drop it from its list. Any other status shows
                                                                        // the server's msg in a TipView.
                                                                        if(data.status == 200){
                                                                            myToast("已屏蔽该条内容，下次不会给您展示")
                                                                            setResult(Activity.RESULT_OK)
                                                                            finish()
                                                                        }else{
                                                                            TipView.getInstance()?.show(data.msg, 1)
                                                                        }
                                                                    }
                                                                    is Result.Failure -> {
                                                                        // A failure message containing "Unable to resolve
                                                                        // host" (host name lookup failed) is shown as a
                                                                        // network toast; every other failure gets the
                                                                        // generic server toast.
                                                                        val err = result.error.localizedMessage ?: result.error.toString()
                                                                        if (err.contains("Unable to resolve host")) myToast("网络可能断开了") else myToast("服务器开小差了")
                                                                    }
                                                                }
                                                            }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                })

        bottomSheetLayout.showWithSheetView(view)
    }
    /**
     * The share sheet is inflated and given its adapter only on the first call, then reused. Each
     * target builds its link as AppConfig.DOMAIN + "/static/subject.html?" + subjectId; for id 42
     * that is DOMAIN/static/subject.html?42.
     */
    fun showShare(){
        if(bottomSheetView1 == null) {
            var view = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
            bottomSheetView1 = view
            // Seven targets, handled below by matching their labels. The two forward entries have
            // icon 0, meaning no drawable.
            var mDatas = arrayListOf<selectitem>(selectitem("转发给用户", 0), selectitem("转发动态", 0), selectitem("分享给微信好友", R.drawable.share_weixin)
                    , selectitem("分享到朋友圈", R.drawable.share_friends),selectitem("分享到qq", R.drawable.qq)
                    , selectitem("分享到qq空间", R.drawable.qq_zone),
                    selectitem("分享到微博", R.drawable.share_weibo))
            view.recyclerView.layoutManager = LinearLayoutManager(this)
            view.recyclerView.adapter = SelectItemAdapter(this, null, mDatas, object : OnItemClickListener {
                override fun onclick(text: String, position: Int) {

                    if (text == "分享给微信好友") {
                        // The first argument is false for the friend target here and true for the
                        // Moments target further down; apart from that flag both calls pass the
                        // same link, logo bitmap, title and description.
                        WXShareManager.getInstance(this@SubjectDetailActivity).shareUrlToWX(
                                false,  AppConfig.DOMAIN + "/static/subject.html?" + getSubjectId(),
                                BitmapFactory.decodeResource(this@SubjectDetailActivity.resources,
                                        R.drawable.logo), this@SubjectDetailActivity.subData.title, "分享了来自论否App的内容")
                    }else{
                        if(text == "分享到qq"){
                            // The QQ bundle stores req_type as an Int and imageUrl as a single
                            // string.
                            var params = Bundle()
                            params.putInt("req_type", 1);
                            params.putString("title", subData.title);
                            params.putString("summary", "来自论否app的分享");
                            params.putString("targetUrl", AppConfig.DOMAIN + "/static/subject.html?" + getSubjectId());
                            params.putString("imageUrl", "https://static.example/159187899110501_724@724");
                            params.putString("appName", "论否app");
                            // The Tencent instance is created on each tap, and BaseUiListener
                            // receives the share result.
                            Tencent.createInstance( "YOUR_QQ_APP_ID", this@SubjectDetailActivity,"tech.pelvira.www.nani.fileprovider").
                                    shareToQQ(this@SubjectDetailActivity, params, BaseUiListener());
                        }else{
                            if(text == "分享到qq空间"){
                                var params = Bundle()
                                // Unlike the QQ bundle, the QQ Zone bundle stores req_type as a
                                // String and imageUrl as a list.
                                params.putString("req_type", "1");
                                params.putString("title", subData.title);
                                params.putString("summary", "来自论否app的分享");
                                params.putString("targetUrl", AppConfig.DOMAIN + "/static/subject.html?" + getSubjectId());
                                params.putString("appName", "论否app");
                                params.putStringArrayList("imageUrl", arrayListOf("https://static.example/159187899110501_724@724"));
                                Tencent.createInstance( "YOUR_QQ_APP_ID", this@SubjectDetailActivity,"tech.pelvira.www.nani.fileprovider").
                                        shareToQzone(this@SubjectDetailActivity, params, BaseUiListener());
                            }else{
                                if(text == "分享到朋友圈"){
                                    WXShareManager.getInstance(this@SubjectDetailActivity).shareUrlToWX(
                                            true,  AppConfig.DOMAIN + "/static/subject.html?" + getSubjectId(),
                                            BitmapFactory.decodeResource(this@SubjectDetailActivity.resources,
                                                    R.drawable.logo), this@SubjectDetailActivity.subData.title, "分享了来自论否App的内容")
                                }else{
                                    if(text == "分享到微博"){
                                        // Weibo sharing goes through WBShareActivity, which gets
                                        // only the link and the title.
                                        var intent =
                                                Intent(this@SubjectDetailActivity, WBShareActivity::class.java);
                                        intent.putExtra("url", AppConfig.DOMAIN + "/static/subject.html?" + getSubjectId());
                                        intent.putExtra("title", subData.title);
                                        startActivity(intent);

                                    }else{
                                        if(text == "转发动态"){
                                            // Forwarding as a post reuses BaseReturnActivity in
                                            // "发布动态" mode. It carries the subject as
                                            // transferId/transferType, and request code 20 reloads
                                            // the subject on RESULT_OK.
                                            var returnIntent2 = Intent(this@SubjectDetailActivity, BaseReturnActivity::class.java)
                                            returnIntent2.putExtra("type", "发布动态")
                                            returnIntent2.putExtra("transferId", subData.id)
                                            returnIntent2.putExtra("transferType", "subject")
                                            returnIntent2.putExtra("type", "发布动态");
                                            returnIntent2.putExtra("url", subData.title)
                                            startActivityForResult(returnIntent2, 20);

                                        }else{
                                            if(text == "转发给用户"){
                                                // Forwarding to a user opens ZhuanfaActivity with
                                                // the subject id as toId and the title as text.
                                                var intent =
                                                        Intent(this@SubjectDetailActivity, ZhuanfaActivity::class.java);
                                                intent.putExtra("type", "subject");
                                                intent.putExtra("toId", getSubjectId());
                                                intent.putExtra("text", subData.title);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // Runs after every choice, including labels that match no branch.
                    bottomSheetLayout.dismissSheet()
                }
            })
        }
        bottomSheetLayout.showWithSheetView(bottomSheetView1);
    }
    /**
     * Cached score sheet, built on the first showDafen call.
     */
    private var bottomSheetView5:View? = null
    fun getBottomSheetView5(): View? {
        return this.bottomSheetView5;
    }

    fun setBottomSheetView5(bottomSheetView5: View?) {
        this.bottomSheetView5 = bottomSheetView5
    }
    /**
     * Score from 1 to 5 picked in showDafen and sent as "type" by submitDafen; it stays 0 until a
     * score is picked.
     */
    private var chooseType = 0

    fun getChooseType(): Int {
        return this.chooseType;
    }

    fun setChooseType(chooseType: Int) {
        this.chooseType = chooseType
    }
    /**
     * Sends the picked score together with the remark typed in reply_input. The remark is trimmed
     * first, and only a length over 300 characters is rejected here. The request is sent only
     * after the user confirms in a dialog.
     */
    fun submitDafen() {
        var text = reply_input.text.toString().trim()
        if (text.length > 300) {
            myToast("文本在1～300个字符之间")
            return
        }
        AlertDialog.Builder(this)
                .setMessage("确认提交该打分？")
                .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                .setPositiveButton("确定") { dialog, which ->
                    Fuel.post(UrlList.SUBJECT + "/dafen", listOf("subjectId" to subData.id, "type" to chooseType, "remark" to text))
                            .response(object : ResponseDeserializable<res_library> {
                                override fun deserialize(reader: Reader): res_library? {
                                    return Gson().fromJson<res_library>(reader, object : TypeToken<res_library>() {

                                    }.type)
                                }
                            }) { request, response, result ->
                                when (result) {
                                    is Result.Success -> {
                                        val data = result.get()
                                        // On status 200 the subject is marked locally as scored
                                        // (dafen = 1) and the input is cleared. Hiding the
                                        // keyboard then reaches keyBoardHide, which sets status
                                        // back to 0.
                                        if (data.status == 200) {
                                            myToast("提交成功,谢谢您的打分")
                                            subData.dafen = 1
                                            reply_input.setText("")
                                            if (currentFocus != null) {
                                                AppUtil.hideInputMethod(this, currentFocus!!)
                                            }

                                        } else {
                                            myToast(data.msg)
                                        }

                                    }
                                    is Result.Failure -> {
                                        val err = result.error.localizedMessage ?: result.error.toString()
                                        // Same split as the hide request: a host-lookup failure
                                        // gets the network toast and every other failure the
                                        // generic one.
                                        if (err.contains("Unable to resolve host")) myToast("网络可能断开了") else myToast("服务器开小差了")
                                    }
                                }
                            }
                }
                .show()
    }
    /**
     * The score sheet is built once. Positions 0 to 4 map to scores 5 down to 1, so tapping the
     * third line (position 2) sets chooseType to 3. setStatus(4) then opens the remark bar and the
     * keyboard; the score is only sent when submit_reply is tapped.
     */
    fun showDafen(){
        if(bottomSheetView5 == null) {
            var view = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
            bottomSheetView5 = view
            view.recyclerView.layoutManager =
                    LinearLayoutManager(this)
            view.recyclerView.adapter = SubDetailPopAdapter(
                    this, "给该论题打分(恶意打分者将会降低其个人可信度)", listOf("5分:辩题具有争议性,双方具有挑战性且合理", "4分:辩题有争议性,但主观性强,因人而异", "3分:辩题有少许争议性,但单方具有大优势, 缺乏可辨性,比如说网络的利弊,读书有用无用论等", "2分:涉及歧视,人身攻击或三观不正等问题,比如说同性恋辩题", "1分:辩题前提逻辑不正确,或正反方不对立"), object : OnItemClickListener {
                override fun onclick(text: String, position: Int) {


                    bottomSheetLayout.dismissSheet()
                    when (position) {
                        0 -> {
                            setChooseType(5)
                        }
                        1 -> {
                            setChooseType(4)
                        }
                        2 -> {
                            setChooseType(3)
                        }
                        3 -> {
                            setChooseType(2)
                        }
                        4 -> {
                            setChooseType(1)
                        }

                    }
                    setStatus(4)
                }
            })
        }
        bottomSheetLayout.showWithSheetView(bottomSheetView5);
    }
    /**
     * 0 means idle and 4 means the score-remark bar is open. Values 1 and 2 only launch argument
     * creation. dispatchTouchEvent and the keyboard listener check for 4.
     */
    private var status = 0
    fun getStatus(): Int {
        return this.status;
    }

    /**
     * Applies the side effects of the new value and then stores it; values other than 0, 1, 2 and
     * 4 are only stored. Both 1 and 2 open argument creation with request code 102. Status 1 uses
     * typeS 0 and title "正方立论", or typeS 2 and "添加观点" when the subject type is 3. Status 2 uses
     * typeS 1 for the con side.
     */
    fun setStatus(status: Int) {
        if (status == 0) {
            back_view.visibility = View.GONE
        } else {
            if (status == 1) {
                var intent = Intent(this, BaseReturnActivity::class.java)
                intent.putExtra("type", "立论")
                intent.putExtra("subjectId", subData.id)
                intent.putExtra("typeS", if (subData.type == 3) 2 else 0)
                intent.putExtra("title",if (subData.type == 3) "添加观点" else  "正方立论")
                startActivityForResult(intent, 102)
            } else {
                if (status == 2) {
                    var intent = Intent(this, BaseReturnActivity::class.java)
                    intent.putExtra("type", "立论")
                    intent.putExtra("typeS", 1)
                    intent.putExtra("subjectId", subData.id)
                    intent.putExtra("title", "反方立论")
                    startActivityForResult(intent, 102)
                }else{
                    if (status == 4) {
                        // Shows back_view, makes the input focusable, focuses it and asks the
                        // input-method service to show the keyboard. When the keyboard appears,
                        // keyBoardShow lifts bottom_reply above it.
                        back_view.visibility = View.VISIBLE
                        reply_input.setFocusable(true)
                        reply_input.setFocusableInTouchMode(true)
                        reply_input.requestFocus()
                        var imm = reply_input.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(reply_input, 0)
                    }
                }
            }
        }
        this.status = status
    }
    /**
     * Only back is wired here; the remaining buttons get listeners in finishSubjectInfo once the
     * subject is known.
     */
    override fun initListener() {
        super.initListener()
        back.setOnClickListener(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {

    }
    /**
     * Cached voice-room mode sheet, built on the first goZhibo call.
     */
    private var bottomSheetView6: View? = null
    fun getBottomSheetView6(): View? {
        return this.bottomSheetView6;
    }

    fun setBottomSheetView6(bottomSheetView6: View?) {
        this.bottomSheetView6 = bottomSheetView6
    }
    private var bottomSheetView7: View? = null
    fun getBottomSheetView7(): View? {
        return this.bottomSheetView7;
    }

    fun setBottomSheetView7(bottomSheetView7: View?) {
        this.bottomSheetView7 = bottomSheetView7
    }
    /**
     * Opens the voice-room mode sheet. Its two options differ only in typeS (0 for mode1, 1 for
     * mode2). Both use request code 101, so on RESULT_OK onActivityResult switches to the
     * voice-room page and opens the created room.
     */
    fun goZhibo() {
        if(bottomSheetView6 == null) {
            val inflater = LayoutInflater.from(this)
            bottomSheetView6 = inflater.inflate(R.layout.choose_mode, window.decorView as ViewGroup, false)
            val mode1 = bottomSheetView6!!.findViewById<LinearLayout>(R.id.mode1)
            val mode2 = bottomSheetView6!!.findViewById<LinearLayout>(R.id.mode2)

            mode1.setOnClickListener {
                var intent =
                        Intent(this@SubjectDetailActivity, BaseReturnActivity::class.java)
                intent.putExtra("type", "发起语音房")
                intent.putExtra("subjectId", subjectId)
                intent.putExtra("typeS", 0)
                startActivityForResult(intent, 101)
            }
            mode2.setOnClickListener {
                var intent =
                        Intent(this@SubjectDetailActivity, BaseReturnActivity::class.java)
                intent.putExtra("type", "发起语音房")
                intent.putExtra("subjectId", subjectId)
                intent.putExtra("typeS", 1)
                startActivityForResult(intent, 101)
            }
        }
        bottomSheetLayout.showWithSheetView(bottomSheetView6)
    }

    /**
     * The toast reads isCollection before it is flipped, so it describes the action that just
     * succeeded.
     */
    override fun finishCollection() {
        myToast(if(isCollection) "取消推荐成功" else "推荐成功")
        isCollection = !isCollection
        bottomSheetLayout.dismissSheet()
    }

    /**
     * The toast uses the application context because this activity finishes right after. RESULT_OK
     * tells the caller the subject is gone.
     */
    override fun finishDelete() {
        Toast.makeText(AppApplication.instance.applicationContext, "删除成功", Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK);
        finish()
    }

    override fun onError(msg: String) {
        myToast(msg)
    }

    /**
     * Skipped once the activity is finishing or destroyed, since the request can finish after the
     * user has left. A loaded id of 0 means the subject does not exist, and the screen closes.
     */
    override fun finishSubjectInfo(data: subject) {
        if(!this.isDestroyed && !this.isFinishing){
            if(data.id == 0){
                Toast.makeText(AppApplication.instance.applicationContext, "该主题不存在", Toast.LENGTH_SHORT).show()
                finish()
                return;
            }
            subData = data
            // isMe is only ever set to true here, never back to false, and showMenu uses it to
            // show the owner's options.
            if(data.memberId == AppApplication.userinfo.id){
                isMe = true
            }
            if(subjectId == 0){
                subjectId = data.id
            }
            nickname.setMembership(subData.membership)
            nickname.setText(subData.nickname, subData.level, subData.role)
            time.setText(TimeUtil.getTimeFormatText(subData.createTime) + "创建  " + subData.views + "浏览")
            GlideUtil.loadImage(this, subData.head, head)
            head.setMemberId(subData.memberId)
            headView.setData(data)

            // Runs on every load. It rebuilds the tab strip and sets a fresh pager adapter over
            // the same lazily created fragments.
            initMagicIndicator()
            viewPager.adapter = BusinessFragmentPagerAdapter(supportFragmentManager, titles, fragmentList)
            // isCollected() returns an Int, and 1 means collected.
            isCollection = data.isCollected() == 1
            loading.visibility = View.GONE
            refreshLayoutC.visibility = View.VISIBLE
            bottomV.visibility = View.VISIBLE;
            more.setOnClickListener(this)
            share.setOnClickListener {
                showShare()
            }
            // For type 3 subjects the pro/con add buttons and the filter are hidden and the single
            // add_arg1 button stays. For other types only add_arg1 is hidden.
            if(data.type == 3){
                add_arg.visibility = View.GONE
                add_disagr.visibility = View.GONE
                showMenu.visibility = View.GONE
            }else{
                add_arg1.visibility = View.GONE
            }
            add_arg.setOnClickListener {
                setStatus(1);
            }
            add_arg1.setOnClickListener {
                setStatus(1);
            }
            add_tiaozhan.setOnClickListener {
                goZhibo()
            }
            add_disagr.setOnClickListener {
                setStatus(2);
            }

            showMenu.setOnClickListener {
                showMenu1()
            }
            // While status is 4, the keyboard listener moves bottom_reply. On show, the bar is
            // anchored to the parent's bottom with a margin equal to the keyboard height (an 800px
            // keyboard gives bottomMargin 800), so it sits just above the keyboard. On hide, the
            // bar is anchored back below the parent and the input loses focus.
            SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    if (status == 4) {
                        val params = bottom_reply.layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomMargin = height
                        bottom_reply.requestLayout()
                    }
                }

                override fun keyBoardHide(height: Int) {
                    if (status == 4) {
                        val params = bottom_reply.layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        bottom_reply.requestLayout()
                        reply_input.clearFocus()
                    }
                    // Runs on every keyboard hide whatever the status, so any open score remark is
                    // closed and back_view hidden.
                    setStatus(0)
                }
            })
            submit_reply.setOnClickListener {
                submitDafen()
            }
        }
    }
    /**
     * argumentType is set by the filter popup in showMenu1.
     */
    fun getArgumentType(): Int {
        return this.argumentType;
    }

    fun setArgumentType(argumentType: Int) {
        this.argumentType = argumentType
    }

    private var mCirclePop: EasyPopup? = null

    fun getMCirclePop(): EasyPopup? {
        return this.mCirclePop;
    }

    fun setMCirclePop(mCirclePop: EasyPopup?) {
        this.mCirclePop = mCirclePop
    }
    /**
     * Rebuilds the filter popup on each call with three 45dp rows. Row 0 sets filter 2 and resets
     * the button label, row 1 sets 0 and row 2 sets 1. Each choice pushes the filter into the
     * argument fragment at index 0 and reloads it. The is-checks guard the casts in case index 0
     * is not an ArgumentListFragment.
     */
    fun showMenu1(){
        val scrollView1 = popupView(this)
        val locationText = arrayListOf("全部", "正方", "反方")
        (0 until locationText.size).forEach { index ->
            val textView3 = TextView(this)
            textView3.text = locationText[index]
            textView3.gravity = Gravity.CENTER
            textView3.setTextColor(resources.getColor(R.color.mainBlack))
            textView3.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(45, this), 0f)
            textView3.setOnClickListener {
                mCirclePop?.dismiss()
                if(index == 0){
                    if(fragmentList[0] is ArgumentListFragment)(fragmentList[0] as ArgumentListFragment).setArgumentType(2)
                    if(fragmentList[0] is ArgumentListFragment)(fragmentList[0] as ArgumentListFragment).refreshData()
                    setArgumentType(2)
                    filterBtnT.text = "筛选"
                }else{
                    if(index == 1){
                        if(fragmentList[0] is ArgumentListFragment)(fragmentList[0] as ArgumentListFragment).setArgumentType(0)
                        if(fragmentList[0] is ArgumentListFragment)(fragmentList[0] as ArgumentListFragment).refreshData()
                        setArgumentType(0)
                        filterBtnT.text = "正方"
                    }else{
                        if(fragmentList[0] is ArgumentListFragment)(fragmentList[0] as ArgumentListFragment).setArgumentType(1)
                        if(fragmentList[0] is ArgumentListFragment)(fragmentList[0] as ArgumentListFragment).refreshData()
                        setArgumentType(1)
                        filterBtnT.text = "反方"
                    }
                }
            }
            scrollView1.addSubview(textView3)
        }
        // The popup closes when touched outside and dims the screen behind it to 30%. It is stored
        // in mCirclePop so that a row tap can dismiss it.
        mCirclePop = EasyPopup.create().setContentView(scrollView1).setAnimationStyle(R.style.RightTopPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.3f)
                .apply()
        mCirclePop?.showAtAnchorView(showMenu, 2, 0, 0, 0)
    }
    /**
     * Only RESULT_OK results are handled. Code 20 (edit or forward as post) reloads the subject.
     * Code 101 (voice room) and 102 (argument) switch to the matching page, refresh it, and open
     * the new item using the id in the "returnData" extra. The 102 branch sits in the else of the
     * 101 check, so a result matches at most one of those two.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && (requestCode == 20)) {
            EventBus.getDefault().unregister(this)
            // Reloading goes back through finishSubjectInfo, which refreshes the header and
            // rebuilds the tabs and the pager adapter.
            subjectDetailPresenter.getSubjectInfo(subData.id, "subject")
        }
        if (resultCode == Activity.RESULT_OK && (requestCode == 101)) {
            viewPager.currentItem = 1;
            update()
            if (data != null){
                var returnData = data.getParcelableExtra<returnData>("returnData");
                var intent = Intent(this, PreviewChanageChatActivity::class.java);
                intent.putExtra("chanageId", returnData.id);
                startActivity(intent);
            }
        } else {
            if (resultCode == Activity.RESULT_OK && (requestCode == 102)) {
                viewPager.currentItem = 0;
                update()
                if (data != null){
                    var returnData = data.getParcelableExtra<returnData>("returnData");
                    var intent = Intent(this, LilunActivity::class.java);
                    intent.putExtra("argumentId", returnData.id);
                    startActivity(intent);
                }
            }
        }
    }
    override fun onDestroy() {
        if(subjectId != 0){
            Log.e("leaveroom11", subjectId.toString())
        }
        super.onDestroy()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_subject_detail;
    }
    override fun finish() {
        super.finish()
    }

}
