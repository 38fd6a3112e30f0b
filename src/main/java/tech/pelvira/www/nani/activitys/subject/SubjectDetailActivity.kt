/*
 * Shows one subject: initData reads the subjectId extra and asks SubjectDetailPresenter for it,
 * and the presenter answers through the SubjectDetailDelegate methods, with finishSubjectInfo
 * filling the header, the change list and the viewpoint list. The loaded subject is kept in
 * subData and drives three bottom-sheet menus: showMenu for share, edit, history, merge and report
 * or delete; showShare for forwarding and WeChat or QQ sharing; and popLun for choosing a side to
 * write under. Screens that can change the subject are opened through startActivityForArt, whose
 * callback reloads the subject, so initData must register it before any menu or adapter launches
 * it. When the first response holds exactly 30 viewpoints, later pages are fetched directly with
 * Fuel and appended to the same list.
 */
package tech.pelvira.www.nani.activitys.subject

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.tauth.Tencent
import com.zyyoona7.popup.EasyPopup

import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.article.ArticleActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.NewActivitySubjectDetailBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.subject.SubjectDetailDelegate
import tech.pelvira.www.nani.subject.SubjectDetailPresenter
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity

/**
 * Passes false to BaseActivity and acts as its own click listener for the back and more views;
 * getLayoutId must have set the lateinit binding before onClick, initListener or finishSubjectInfo
 * read it.
 */
class SubjectDetailActivity:BaseActivity(false),View.OnClickListener,SubjectDetailDelegate {
    var id = 0
    var type = 0
    lateinit var binding:NewActivitySubjectDetailBinding
    lateinit var startActivityForArt : ActivityResultLauncher<Intent>
    /**
     * Id from the launching intent; it stays 0 if the extra is missing until finishSubjectInfo
     * replaces it with the loaded id, and share links, report and the load-more URL are built from
     * it.
     */
    var subjectId = 0
    /**
     * Holds the subject last delivered to finishSubjectInfo; edit, delete, merge, forwarding and
     * popLun read its id, title and lists.
     */
    var subData = subject()
    /**
     * Set true in finishSubjectInfo when the subject's memberId equals the signed-in user's id;
     * showMenu reads it to choose between report and delete.
     */
    var isMe = false
    var mCirclePop:EasyPopup?=null
    var chooseType = 0
    /**
     * Mirrors isCollected == 1 from the loaded subject.
     */
    var isCollection = false

    /**
     * Built on first use and handed only a WeakReference to this activity, so the presenter's
     * reference alone does not keep a closed screen in memory.
     */
    val subjectDetailPresenter by lazy {
        SubjectDetailPresenter(WeakReference(this))
    }

    /**
     * Only the more and back views are routed here; any other view passed in is ignored.
     */
    override fun onClick(v: View) {
        if (v==binding.more){
            showMenu()
        }else if (v==binding.back){
            finish()
        }
    }

    override fun getLayoutId(layoutInflater: LayoutInflater):View{
        // Inflating here also assigns the lateinit binding, which every other member depends on.
        binding = NewActivitySubjectDetailBinding.inflate(layoutInflater)
        return binding.root
    }


    var argumentType = 2
    override fun initData() {
        // The launcher is registered before super.initData() and before the first load;
        // ActivityResult launchers must be registered before the activity is started, and
        // showMenu, popLun and ArticleListAdapter all launch through this one.
        startActivityForArt = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode==Activity.RESULT_OK){
                // Reloads by subData.id, the subject currently shown, so the screen reflects what
                // the returned screen changed.
                subjectDetailPresenter.getSubjectInfo(subData.id, "subject")
                // arid is null when the result carries no intent and 0 when the intent has no
                // articleId; ArticleInfoActivity opens only when util.isEmpty rejects the value.
                val arid = it.data?.getIntExtra("articleId",0)
                if (!util.isEmpty(arid)) {
                    val intent = Intent(this@SubjectDetailActivity, ArticleInfoActivity::class.java)
                    intent.putExtra("articleId", arid)
                    startActivity(intent)
                }

            }
        }
        super.initData()
        // A null intent and a missing extra both give 0.
        subjectId = intent?.getIntExtra("subjectId", 0)?:0
        subjectDetailPresenter.getSubjectInfo(subjectId, "subject")
    }

    /**
     * Builds five entries, four fixed ones and then report or delete; onclick dispatches by
     * comparing the tapped text with the same string resources, so entries are matched by label,
     * not by position.
     */
    fun showMenu(){
        val menuList = ArrayList<String>()
        menuList.add(getString(R.string.fenxiang))
        menuList.add(getString(R.string.bianji))
        menuList.add(getString(R.string.bianjijilu))
        menuList.add(getString(R.string.hebingbianti))
        // Report appears only when the viewer is neither the author (isMe) nor equal to
        // subData.groupMember; otherwise delete replaces it. For example, a viewer whose id
        // matches groupMember but not memberId gets delete.
        if (!isMe&&subData.groupMember!= AppApplication.userinfo.id){
            menuList.add(getString(R.string.jubao))
        }else{
            menuList.add(getString(R.string.delete))
        }
        util.popBottomView(this,menuList,
            object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if (text==getString(R.string.jubao)){
                        val intent = Intent(this@SubjectDetailActivity, WebActivity::class.java)
                        intent.putExtra("type",  getString(R.string.jubao))
                        intent.putExtra("subjectId",subjectId)
                        startActivity(intent)
                    }else if (text==getString(R.string.delete)){
                        // The delete request is sent only from the positive button; the negative
                        // button just dismisses the dialog.
                        AlertDialog.Builder(this@SubjectDetailActivity)
                            .setMessage(getString(R.string.quedingshanchubianti))
                            .setNegativeButton(getString(R.string.quxiao)
                            ) { dialog, _ -> dialog.dismiss() }
                            .setPositiveButton(getString(R.string.confirm)) { _, _ ->

                                subjectDetailPresenter.deleteSub(subData.id)

                            }
                            .show()
                    }else if (text == getString(R.string.fenxiang)) {
                        showShare()
                    } else if (text == getString(R.string.hebingbianti)) {
                        val intent = Intent(this@SubjectDetailActivity, WebActivity::class.java)
                        intent.putExtra("type",  getString(R.string.hebingbianti))
                        intent.putExtra("subjectId", subData.id)
                        startActivity(intent)
                    } else if (text == getString(R.string.bianji)) {
                        val intent = Intent(this@SubjectDetailActivity, WebActivity::class.java)
                        intent.putExtra("type",  getString(R.string.publish))
                        intent.putExtra("data",  subData)
                        // Editing goes through startActivityForArt, so a RESULT_OK return reloads
                        // the subject and may open the returned article.
                        startActivityForArt.launch(intent)
                    }else if (text == getString(R.string.bianjijilu)) {
                        val intent = Intent(this@SubjectDetailActivity, WebActivity::class.java)
                        intent.putExtra("type",  getString(R.string.bianjijilu))
                        intent.putExtra("subjectId", subData.id)
                        // Launched with request code 20 through the older API; onActivityResult
                        // below only forwards to super.
                        startActivityForResult(intent,20)
                    }

                }
            })
    }
    /**
     * Offers six entries: the two forwarding ones use icon 0 and the rest carry share icons; every
     * external share points at the same share page on h5STATICDOMAIN built from subjectId.
     */
    fun showShare(){
        util.popBottomViewImg(this@SubjectDetailActivity,
            arrayListOf(
                selectitem(getString(R.string.zhuanfayonghu), 0),
                selectitem(getString(R.string.zhuanfadongtai), 0),
                selectitem("分享给微信好友",R.drawable.share_weixin),
                selectitem("分享到朋友圈",R.drawable.share_friends),
                selectitem("分享给qq好友",R.drawable.qq),
                selectitem("分享到qq空间",R.drawable.qq_zone)
            ),
            object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if (text == "分享给微信好友") {
                        // Friend sharing passes false as the first argument; the Moments branch
                        // further down passes true with the same URL, logo bitmap, title and
                        // description.
                        val wxShareManager = WXShareManager(this@SubjectDetailActivity)
                        wxShareManager.shareUrlToWX(
                            false,
                            AppConfig.h5STATICDOMAIN + "/subject/share?subjectId=" + subjectId,
                            BitmapFactory.decodeResource(this@SubjectDetailActivity.resources, R.drawable.logo),
                            subData.title,
                            "分享了来自论否App的内容"
                        )

                    } else if (text == "分享给qq好友") {
                        //分享类型
                        val params = Bundle()
                        // For QQ friends req_type is stored as an int and imageUrl as a single
                        // string, whereas the Qzone branch stores req_type as a string and
                        // imageUrl as a list.
                        params.putInt(
                            "req_type",
                            1
                        )
                        params.putString("title", subData.title)//标题
                        params.putString(
                            "summary",
                            "来自论否 app的分享"
                        )//摘要
                        params.putString(
                            "targetUrl",
                            AppConfig.h5STATICDOMAIN + "/subject/share?subjectId=" + subjectId
                        )//内容地址
                        params.putString(
                            "imageUrl",
                            "https://static-assets.example/159187899110501_724@724"
                        )//网络图片地址
                        params.putString(
                            "appName",
                            "论否 app"
                        )//应用名称

                        // A new Tencent instance is created for each share with this activity and
                        // the app's FileProvider authority, and BaseUiListener receives the
                        // outcome.
                        val mTencent = Tencent.createInstance(
                            "YOUR_QQ_APP_ID",
                            this@SubjectDetailActivity,
                            "tech.pelvira.www.nani.fileprovider"
                        )
                        mTencent.shareToQQ(this@SubjectDetailActivity, params, BaseUiListener())

                    } else if (text == "分享到qq空间") {
                        val params = Bundle()
                        params.putString(
                            "req_type",
                            "1"
                        )
                        params.putString(
                            "title",
                            subData.title
                        )//标题
                        params.putString(
                            "summary",
                            "来自论否 app的分享"
                        )//摘要
                        params.putString(
                            "targetUrl",
                            AppConfig.h5STATICDOMAIN + "/subject/share?subjectId=" + subjectId
                        )//内容地址
                        params.putString(
                            "appName",
                            "论否 app"
                        )
                        // Qzone takes its images as a string list, so the single image URL is
                        // wrapped in one.
                        val imageUrls = ArrayList<String>()
                        imageUrls.add("https://static-assets.example/159187899110501_724@724")

                        params.putStringArrayList(
                            "imageUrl",
                            imageUrls
                        )
                        val mTencent = Tencent.createInstance(
                            "YOUR_QQ_APP_ID",
                            this@SubjectDetailActivity,
                            "tech.pelvira.www.nani.fileprovider"
                        )
                        mTencent.shareToQzone(this@SubjectDetailActivity, params, BaseUiListener())

                    } else if (text == "分享到朋友圈") {
                        val wxShareManager = WXShareManager(this@SubjectDetailActivity)
                        wxShareManager.shareUrlToWX(
                            true,
                            AppConfig.h5STATICDOMAIN + "/subject/share?subjectId=" + subjectId,
                            BitmapFactory.decodeResource(this@SubjectDetailActivity.resources, R.drawable.logo),
                            subData.title,
                            "分享了来自论否App的内容"
                        )

                    }else if (text == "分享到微博") {
                        // No entry with this label is built in the list above.
                        util.shareWb(
                            this@SubjectDetailActivity,
                            AppConfig.h5STATICDOMAIN + "/subject/share?subjectId=" + subjectId,
                            subData.title
                        )
                    } else if (text == getString(R.string.zhuanfadongtai)) {
                        // Posting a forward opens WebActivity with the subject id and the transfer
                        // type "subject" as the source, and the title passed in the url extra.
                        val intent = Intent(this@SubjectDetailActivity, WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.fabudongtai))
                        intent.putExtra("transferId", subData.id)
                        intent.putExtra("transferType", "subject")
                        intent.putExtra("type", getString(R.string.fabudongtai))
                        intent.putExtra("url", subData.title)
                        startActivityForResult(intent,20)
                    } else if (text == getString(R.string.zhuanfayonghu)) {
                        // Forwarding to a user passes the subject id as toId and the title as the
                        // text to show.
                        val intent = Intent(this@SubjectDetailActivity, ZhuanfaActivity::class.java)
                        intent.putExtra("type",  "subject")
                        intent.putExtra("toId",  subjectId)
                        intent.putExtra("text",  subData.title)
                        startActivity(intent)
                    }
                }
            })

    }

    /**
     * Lists each side's text from subData.argus in order and appends the write entry last, so for
     * any index below argus.size the tapped index equals the position in subData.argus; with two
     * sides, index 1 picks argus[1] and index 2 is the write entry.
     */
    fun popLun() {
        var menuList: ArrayList<String> = ArrayList()
        subData.argus.forEach {
            menuList.add(it.text)
        }
        menuList.add(getString(R.string.sunbianxiexie))
        util.popBottomView(this, menuList,
            object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if (text == getString(R.string.sunbianxiexie)) {
                        val intent = Intent(this@SubjectDetailActivity, ArticleActivity::class.java)
                        intent.putExtra("subjectId", subData.id)
                        // The write entry sends argusId 0 instead of a side id.
                        intent.putExtra("argusId", 0)
                        startActivityForArt.launch(intent)

                    } else {
                        val intent = Intent(this@SubjectDetailActivity, ArticleActivity::class.java)
                        intent.putExtra("subjectId", subData.id)
                        intent.putExtra("argusId", subData.argus[index].id)
                        startActivityForArt.launch(intent)
                    }
                }
            },
            getString(R.string.xuanzechifang)
        )
    }

    /**
     * Only back is wired here; the more button gets its listener in finishSubjectInfo, once
     * subData has been loaded.
     */
    override fun initListener() {
        super.initListener()
        binding.back.setOnClickListener(this)
    }

    override fun finishCollection() {

    }

    /**
     * Hands the caller RESULT_OK with a returnData(1) whose type is 100, then closes this screen.
     */
    override fun finishDelete() {
        val intent = Intent()
        val data = returnData(1)
        data.type = 100
        intent.putExtra("returnData",data)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    /**
     * Presenter errors are shown as a toast and leave the current content as it is.
     */
    override fun onError(msg: String) {
        myToast(msg)
    }

    /**
     * Returns early when the activity is already closing or gone, and closes the screen when the
     * subject comes back with id 0.
     */
    override fun finishSubjectInfo(data: subject) {
        if (isDestroyed||isFinishing) return
        if (data.id==0){
            finish()
            return
        }
        subData = data
        if (subData.memberId==AppApplication.userinfo.id){
            isMe = true
        }
        // Only fills subjectId when the intent supplied none, so share links and load-more still
        // get a real id.
        if (subjectId==0){
            subjectId = data.id
        }

        binding.nickname.setText(subData.nickname,subData.level,subData.role,subData.membership)
        binding.time.setText(TimeUtil.getTimeFormatText(subData.createTime)+"  "+subData.views+" "+getString(R.string.liulan))
        binding.head.setData(subData.head)
        binding.head.setMemberId(subData.memberId)
        binding.head.setCornerId(subData.cornerId)
        // Any value other than 1 counts as not collected.
        isCollection = data.isCollected==1
        // The loading view is hidden only after a subject with a non-zero id arrives.
        binding.loading.visibility = View.GONE
        binding.header.setData(data)
        // The change section is shown only when the subject has at least one change; otherwise its
        // divider block is hidden.
        if (data.chanageList.size>0){
            binding.name1.text = getString(R.string.voice)
            binding.recyclerView1.layoutManager = LinearLayoutManager(this)
            binding.recyclerView1.adapter = TiaoListAdapter(
                this,
                data.chanageList,
                object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                    }
                })
            // The more link appears from three changes up: 3 items shows it, 2 hides it; it opens
            // CHANAGE/list/new/<id> in WebActivity.
            if (data.chanageList.size>=3){
                binding.more1.visibility = View.VISIBLE
                binding.more1.setOnClickListener{
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("type",getString(R.string.voice))
                    intent.putExtra("url", UrlList.CHANAGE+"/list/new/"+data.id)
                    startActivity(intent)
                }
            }else{
                binding.more1.visibility = View.GONE
            }
            binding.div1.visibility = View.VISIBLE
        }else{
            binding.div1.visibility = View.GONE
        }

        // Declared outside the if so the load-more callback can notify it; it stays null without
        // viewpoints, but load-more is enabled only when the list holds exactly 30, which means it
        // is set.
        var adapter: ArticleListAdapter? = null
        if (data.arguList.size>0){
            binding.name4.text = getString(R.string.guandian)
            binding.recyclerView4.layoutManager = LinearLayoutManager(this)
            adapter = ArticleListAdapter(
                this,
                startActivityForArt,
                data.arguList,
                object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                    }
                })
            binding.recyclerView4.adapter = adapter

            // A full first page of 30 or more shows the link to the full viewpoint list in
            // WebActivity.
            if (data.arguList.size>=30){
                binding.more4.visibility = View.VISIBLE
                binding.more4.setOnClickListener{
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("type",  "主题观点")
                    intent.putExtra("subjectId", data.id)
                    startActivity(intent)
                }
            }else{
                binding.more4.visibility = View.GONE
            }
            binding.div4.visibility = View.VISIBLE

        }else{
            binding.div4.visibility = View.GONE
        }
        // 首页满 30 条时才开启上拉分页加载观点
        var page:Int =1
        // Only a first response of exactly 30 items enables paging; 29 or fewer turns load-more
        // off in the else branch.
        if (data.arguList.size == 30) {
            binding?.let {
                it.refreshLayout.run {
                    setOnLoadMoreListener {
                        val gson = Gson()
                        // The first load-more asks for .../subjectId/2/30?type=2, then page
                        // becomes 2 and the next call asks for page 3.
                        Fuel.get(UrlList.ARGUMENTS + "/" + subjectId + "/" + (page+1) + "/" + 30 + "?type=2")
                            .response(object : ResponseDeserializable<res_argumentlist> {
                                // Gson reads the whole body into res_argumentlist through a
                                // TypeToken.
                                override fun deserialize(reader: Reader): res_argumentlist {
                                    return gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
                                }
                            }) { _: Request, _: Response, result: Result<res_argumentlist, FuelError> ->
                                when (result) {
                                    is Result.Failure -> {
                                        val ex = result.error
                                        // The spinner is stopped before the message is shown, so
                                        // the user can pull again after a failure.
                                        binding.refreshLayout.finishLoadMore()
                                        // Host-resolution failures get the localized network
                                        // message; other errors show their own message, or the
                                        // exception text when that is null.
                                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                            val toast = AppApplication.instance
                                                .getString(R.string.wangluokenengduankaile)
                                            myToast(toast)
                                        } else {
                                            myToast(ex.localizedMessage ?: ex.toString())
                                        }
                                    }
                                    is Result.Success -> {

                                        val data = result.get()
                                        binding?.let {
                                            it.refreshLayout.run {
                                                // Loading is ended for every successful response,
                                                // whatever its status.
                                                finishLoadMore()
                                            }
                                        }
                                        if (data.status == 200) {
                                            // A page shorter than 30 is treated as the last: 12
                                            // items marks no more data, and those 12 are still
                                            // appended below.
                                            if (data.data.size<30){
                                                binding?.let {
                                                    it.refreshLayout.run {
                                                        finishLoadMoreWithNoMoreData()
                                                    }
                                                }
                                            }
                                            // subData is the same object as this call's data, so
                                            // this grows the very list that was passed to
                                            // ArticleListAdapter.
                                            subData.arguList.addAll(data.data)
                                            adapter?.notifyDataSetChanged()
                                            // page advances only after a status-200 response, so a
                                            // failed page is requested again on the next pull.
                                            page++
                                        }else{
                                            myToast(data.msg)
                                        }
                                    }
                                }
                            }
                    }
                }
            }

        } else {
            binding?.let {
                it.refreshLayout.run {
                    setEnableLoadMore(false)
                }
            }
        }
        binding?.let {
            it.refreshLayout.run {
                // Pull-to-refresh is switched off on every path; the layout is used only for
                // loading more.
                setEnableRefresh(false)
            }
        }

        // The bottom bar appears only after a subject has loaded, so share and add-argument cannot
        // be used before subData is set.
        binding.bottomV.visibility = View.VISIBLE
        binding.more.setOnClickListener(this)
        binding.share.setOnClickListener{
            showShare()
        }

        // The add-argument button opens popLun to choose a side before writing.
        binding.addArg1.setOnClickListener{
            popLun()
        }

    }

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
