/*
 * Shows one debate subject and the actions around it. initData reads the subject id from the
 * launching intent and asks SubjectDetailPresenter for the subject. The presenter answers through
 * finishSubjectInfo, which stores the result in subData, fills the header, the voice-room, note
 * and argument sections and the paging, and wires the bottom buttons. showMenu, showShare and
 * popLun all read subData and subjectId, so what they send depends on whether a subject has loaded
 * yet. Follow-up screens use request codes 20, 30, 102 and 105 or startActivityForArt, and
 * onActivityResult or the registered callback opens the next screen from what they return.
 */
package tech.pelvira.www.nani.ui.activitys.subject

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.tauth.Tencent
import com.zyyoona7.popup.EasyPopup
import java.lang.ref.WeakReference
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubjectDetailDelegate
import tech.pelvira.www.nani.presenters.SubjectDetailPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.headeritem
import tech.pelvira.www.nani.zhihupagelikedemo.LilunActivity

/**
 * Serves as its own click listener for the back and more buttons and as the SubjectDetailDelegate
 * that receives the presenter's results.
 */
class SubjectDetailActivity : BaseActivity(false), View.OnClickListener,
    SubjectDetailDelegate {
    /**
     * Id of the subject on screen. initData reads it from the intent, using 0 when the extra is
     * absent. finishSubjectInfo replaces it with the loaded id only while it is still 0. Share
     * links, the report page and the argument paging URL all use it.
     */
    var subjectId = 0
    var id = 0
    var bottomSheetView: View? = null
    var mCirclePop: EasyPopup? = null
    var bottomSheetView1: View? = null
    /**
     * Whether the user has recommended the subject. Each load sets it from isCollected == 1, and
     * finishCollection flips it after a toggle, so the toast there reads the value from before the
     * flip.
     */
    var isCollection = false
    var bottomSheetView5: View? = null
    var bottomSheetView6: View? = null
    var bottomSheetView7: View? = null
    var bottomSheetView8: View? = null
    /**
     * Becomes true when the loaded subject's memberId equals the signed-in user's id. Nothing
     * shown sets it back to false. showMenu uses it to choose between offering delete and offering
     * report.
     */
    var isMe = false

    var type = 0

    var chooseType = 0
    var argumentType = 2
    /**
     * Registered in initData, because AndroidX requires launchers to be registered before the
     * activity is started. popLun launches the note editor through it, and its callback opens the
     * article detail for the returned articleId.
     */
    lateinit var startActivityForArt: ActivityResultLauncher<Intent>
    /**
     * Finds the clicked button by comparing the view with the views looked up by id: more opens
     * the options menu and back closes the screen. Any other view does nothing. back is wired in
     * initListener, but more is wired only once subject data has arrived.
     */
    override fun onClick(v: View) {
        if (v == findViewById<ImageView>(
                R.id.more
            )
        ) {
            showMenu();
        } else if (v
            == findViewById<ImageView>(
                R.id.back
            )
        ) {
            finish()
        }
    }

    /**
     * Registers the article launcher first, then runs the base setup, then requests the subject by
     * the id from the intent. The request is sent even when that id is 0; finishSubjectInfo closes
     * the screen if the returned subject's id is 0.
     */
    override fun initData() {
        startActivityForArt =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // When result.data is null the safe call makes articleId null rather than 0.
                    val articleId = result.data?.getIntExtra("articleId", 0)
                    val intent = Intent(this, ArticleInfoActivity::class.java)
                    intent.putExtra("articleId", articleId)
                    this.startActivity(intent)
                }
            }
        super.initData()
        // Falls back to 0 when the intent is null as well as when the extra is missing.
        subjectId = intent?.getIntExtra("subjectId", 0) ?: 0
        subjectDetailPresenter.getSubjectInfo(subjectId, "subject")
    }

    /**
     * Built lazily, so the first getSubjectInfo call in initData creates it. The activity is
     * handed to it wrapped in a WeakReference.
     */
    val subjectDetailPresenter: SubjectDetailPresenter by lazy {
        SubjectDetailPresenter(WeakReference(this))
    }
    /**
     * Last subject delivered by the presenter. It starts as an empty subject(), so a menu opened
     * before loading reads that empty object.
     */
    var subData: subject = subject()

    /**
     * Builds the options list: four fixed entries, then delete when the user owns the subject
     * (isMe) or matches its groupMember, or else report and hide. The click handler below matches
     * on the label text, not the index, so a branch reacts only when its string equals a list
     * entry exactly.
     */
    fun showMenu() {
        val list: ArrayList<String> = arrayListOf()

        list.add("以此辩题发文")
        list.add("编辑")
        list.add("编辑记录")
        list.add("合并辩题")
        if (isMe || subData.groupMember == AppApplication.userinfo.id) {
            list.add("删除")
        } else {
            list.add("举报")
            list.add("不看这条内容")
        }
        util.popBottomView(this,
            list,
            object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    when (text) {
                        "以此辩题发文" -> {
                            val intent = Intent(
                                this@SubjectDetailActivity,
                                WebActivity::class.java
                            )
                            intent.putExtra("type", "笔记")
                            intent.putExtra("subjectId", subData.id)
                            intent.putExtra("subjectTitle", subData.title)
                            // The editor URL carries the user's token and member id as query
                            // parameters. Only the title is URL-encoded, since it may hold spaces
                            // or non-ASCII text, while the numeric ids need no encoding.
                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/article/edit?token=" + AppApplication.userinfo.token + "&memberId=" + AppApplication.userinfo.id + "&subjectId=" + subData.id + "&subjectTitle=" + URLEncoder.encode(subData.title, "UTF-8"))
                            startActivity(intent)
                        }
                        "分享" -> {
                            showShare()
                        }
                        "推荐", "取消推荐" -> {
                            // Sends the subject id together with its current isCollected value.
                            // finishCollection is the delegate callback that flips isCollection
                            // afterwards.
                            subjectDetailPresenter.collectionsFunc(
                                subData.id,
                                subData.isCollected
                            )
                        }

                        "举报" -> {
                            val intent = Intent(
                                this@SubjectDetailActivity,
                                WebActivity::class.java
                            )
                            intent.putExtra("type", "举报")
                            intent.putExtra("subjectId", subjectId)
                            startActivity(intent)
                        }

                        "不看这条内容" -> {
                            // Hides the subject for this user with a direct Fuel call instead of
                            // the presenter. A status of 200 means success: the screen returns
                            // RESULT_OK and closes, and any other status shows the server's msg.
                            Fuel.post(UrlList.SUBJECTBLACK + "/" + subData.id)
                                .responseObject<res_general> { req, res, result ->
                                    when (result) {
                                        is Result.Success -> {
                                            if (result.value.status == 200) {
                                                myToast("已屏蔽该条内容，下次不会给您展示")
                                                setResult(Activity.RESULT_OK)
                                                finish()
                                            } else {
                                                util.showTip(result.get().msg, 1)
                                            }
                                        }

                                        is Result.Failure -> {
                                            // A failure whose message mentions an unresolved host
                                            // is shown as a lost network; every other failure gets
                                            // the generic server message.
                                            if (result.getException().getLocalizedMessage()
                                                    .contains("Unable to resolve host")
                                            ) {
                                                myToast("网络可能断开了")
                                            } else {
                                                myToast("服务器开小差了")
                                            }
                                        }
                                    }
                                }
                        }

                        "删除" -> {
                            // Deletion asks for confirmation first. Only the positive button calls
                            // deleteSub, and finishDelete then closes the screen with RESULT_OK.
                            AlertDialog.Builder(this@SubjectDetailActivity)
                                .setMessage("确认删除该辩题？")
                                .setNegativeButton(
                                    "取消"
                                ) { dialog1: DialogInterface, _: Int -> dialog1.dismiss() }
                                .setPositiveButton(
                                    "确定"
                                ) { _: DialogInterface?, _: Int ->
                                    subjectDetailPresenter.deleteSub(subData.id)
                                }
                                .show()
                        }
                        "编辑记录" -> {
                            val intent = Intent(
                                this@SubjectDetailActivity,
                                WebActivity::class.java
                            )
                            intent.putExtra("type", "历史编辑")
                            intent.putExtra("subjectId", subData.id)
                            // With request code 20, onActivityResult reloads the subject when the
                            // history page returns RESULT_OK.
                            startActivityForResult(
                                intent,
                                20
                            )
                        }
                        "编辑" -> {
                            val intent = Intent(
                                this@SubjectDetailActivity,
                                WebActivity::class.java
                            )
                            intent.putExtra("type", "发布")
                            // The whole loaded subject goes to the editor as a Parcelable. Request
                            // code 30 has no branch in onActivityResult.
                            intent.putExtra("data", subData as Parcelable)
                            startActivityForResult(
                                intent,
                                30
                            )
                        }

                        "合并辩题" -> {
                            val intent = Intent(
                                this@SubjectDetailActivity,
                                WebActivity::class.java
                            )
                            intent.putExtra("type", "合并辩题")
                            intent.putExtra("subjectId", subData.id)
                            startActivity(intent)
                        }
                    }
                }

            })


    }

    /**
     * Offers six share targets as icon entries; the two forwarding entries use 0 as their icon.
     * Every link is h5STATICDOMAIN plus /subject/ plus subjectId, so sharing before loading
     * finishes uses the id that came from the intent.
     */
    fun showShare() {
        util.popBottomViewImg(
            this@SubjectDetailActivity,
            arrayListOf(
                selectitem(
                    "转发给用户",
                    0
                ),
                selectitem(
                    "转发动态",
                    0
                ),
                selectitem(
                    "分享给微信好友",
                    R.drawable.share_weixin
                ),
                selectitem(
                    "分享到朋友圈",
                    R.drawable.share_friends
                ),
                selectitem(
                    "分享给qq好友",
                    R.drawable.qq
                ),
                selectitem(
                    "分享到qq空间",
                    R.drawable.qq_zone
                )
            ),
            object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    when (text) {

                        "分享给qq好友" -> {
                            // A new Tencent instance is created on each tap, with this app's file
                            // provider authority, and the outcome goes to a new BaseUiListener.
                            val qqConnect =
                                Tencent.createInstance(
                                    "YOUR_QQ_APP_ID",
                                    this@SubjectDetailActivity,
                                    "tech.pelvira.www.nani.fileprovider"
                                )
                            val sharePic = Bundle()
                            // The friend share puts req_type as an Int and sends a single imageUrl
                            // string.
                            sharePic.putInt("req_type", 1)
                            sharePic.putString(
                                "title",
                                subData.title
                            )
                            sharePic.putString("summary", "来自论否 app的分享")
                            sharePic.putString(
                                "targetUrl",
                                AppConfig.h5STATICDOMAIN + "/subject/" + subjectId
                            )
                            sharePic.putString(
                                "imageUrl",
                                "https://cdn.example/159187899110501_724@724"
                            )
                            sharePic.putString("appName", "论否 app")

                            qqConnect.shareToQQ(
                                this@SubjectDetailActivity,
                                sharePic,
                                BaseUiListener()
                            )
                        }

                        "分享给微信好友" -> {
                            // The first argument is false for this entry and true for the moments
                            // entry below; otherwise the two calls match. Both decode the logo
                            // resource as the thumbnail on every tap.
                            WXShareManager(this@SubjectDetailActivity).shareUrlToWX(
                                false,
                                AppConfig.h5STATICDOMAIN + "/subject/" + subjectId,
                                BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.logo
                                ),
                                subData.title, "分享了来自论否App的内容"
                            )
                        }

                        "分享到微博" -> {
                            util.shareWb(
                                this@SubjectDetailActivity, AppConfig.h5STATICDOMAIN + "/subject/" + subjectId,
                                subData.title
                            )
                        }

                        "分享到朋友圈" -> {
                            WXShareManager(this@SubjectDetailActivity).shareUrlToWX(
                                true,
                                AppConfig.h5STATICDOMAIN + "/subject/" + subjectId,
                                BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.logo
                                ),
                                subData.title, "分享了来自论否App的内容"
                            )
                        }

                        "分享到qq空间" -> {
                            val qqConnect =
                                Tencent.createInstance(
                                    "YOUR_QQ_APP_ID",
                                    this@SubjectDetailActivity,
                                    "tech.pelvira.www.nani.fileprovider"
                                )
                            val sharePic = Bundle()
                            // For Qzone, req_type is put as a String and imageUrl as a one-element
                            // string list, unlike the friend share above.
                            sharePic.putString("req_type", "1")
                            sharePic.putString(
                                "title",
                                subData.title
                            )
                            sharePic.putString("summary", "来自论否 app的分享")
                            sharePic.putString(
                                "targetUrl",
                                AppConfig.h5STATICDOMAIN + "/subject/" + subjectId
                            )
                            sharePic.putString("appName", "论否 app")
                            val arrayList: ArrayList<String> =
                                arrayListOf("https://cdn.example/159187899110501_724@724")
                            sharePic.putStringArrayList("imageUrl", arrayList)
                            qqConnect.shareToQzone(
                                this@SubjectDetailActivity,
                                sharePic,
                                BaseUiListener()
                            )
                        }


                        "转发给用户" -> {
                            val intent = Intent(
                                this@SubjectDetailActivity,
                                ZhuanfaActivity::class.java
                            )
                            // The forward screen gets the subject id as toId and the title as
                            // text, tagged with the type subject.
                            intent.putExtra("type", "subject")
                            intent.putExtra("toId", subjectId)
                            intent.putExtra("text", subData.title)
                            startActivity(intent)
                        }

                        "转发动态" -> {
                            val intent = Intent(
                                this@SubjectDetailActivity,
                                WebActivity::class.java
                            )
                            // Opens the post composer with this subject as the forwarded item,
                            // passing the title under the url key. Request code 20 makes
                            // onActivityResult reload the subject when the composer returns
                            // RESULT_OK.
                            intent.putExtra("type", "发布动态")
                            intent.putExtra("transferId", subData.id)
                            intent.putExtra("transferType", "subject")
                            intent.putExtra("type", "发布动态")
                            intent.putExtra("url", subData.title)
                            startActivityForResult(
                                intent,
                                20
                            )
                        }
                    }

                }

            })
    }

    /**
     * Lists the text of each entry in subData.argus and then appends the note option, so any index
     * below argus.size maps to argus[index]. For example, with two argus, indexes 0 and 1 open the
     * argument editor for that argus id. The note label opens ArticleActivity through
     * startActivityForArt, and any other entry opens the editor with no argus id.
     */
    fun popLun() {
        val list: ArrayList<String> = arrayListOf()
        subData.argus.forEach {
            list.add(it.text)
        }
        list.add("写一篇笔记")

        util.popBottomView(this@SubjectDetailActivity,
            list,
            object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // A cancel label is ignored. The label checks run before the index check, so
                    // the note entry, which sits at index argus.size, is caught by its text.
                    if (text == "取消") {

                    } else if (text == "写一篇笔记") {
                        val intent = Intent(
                            this@SubjectDetailActivity,
                            ArticleActivity::class.java
                        )
                        intent.putExtra("subjectId", subData.id)
                        startActivityForArt.launch(intent)
                    } else if (index <= subData.argus.size - 1) {
                        val intent = Intent(
                            this@SubjectDetailActivity,
                            WebActivity::class.java
                        )
                        intent.putExtra("type", "立论")
                        intent.putExtra("subjectId", subData.id)
                        intent.putExtra("argusId", subData.argus.get(index).id)
                        // Request code 102 makes onActivityResult open the saved argument in
                        // LilunActivity.
                        startActivityForResult(
                            intent,
                            102
                        )
                    } else {
                        val intent = Intent(
                            this@SubjectDetailActivity,
                            WebActivity::class.java
                        )
                        intent.putExtra("type", "立论")
                        intent.putExtra("subjectId", subData.id)
                        startActivityForResult(
                            intent,
                            102
                        )
                    }
                }

            })
    }

    /**
     * Only back is wired here. The more, share and add-argument listeners are set in
     * finishSubjectInfo, once subData holds a subject.
     */
    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(
            R.id.back
        ).setOnClickListener(
            this
        )
    }

    /**
     * Starts the voice-room creation page with a chanage that carries only this subjectId. Request
     * code 105 then opens the preview of the new room from the id in the returned returnData.
     */
    fun goZhibo() {
        val intent =
            Intent(
                this,
                WebActivity::class.java
            )
        intent.putExtra("type", "发起语音房")
        val chanage = chanage()
        chanage.subjectId = subjectId
        intent.putExtra("chanageData", chanage as Parcelable)
        startActivityForResult(
            intent,
            105
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.new_activity_subject_detail
    }

    /**
     * The toast is chosen before the flip: if isCollection was true, the removal message shows and
     * the flag becomes false. The bottom sheet is dismissed afterwards.
     */
    override fun finishCollection() {
        myToast(if (isCollection) "取消推荐成功" else "推荐成功")
        isCollection = !isCollection
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
    }

    /**
     * Returns RESULT_OK to the caller, then closes.
     */
    override fun finishDelete() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Presenter errors are only shown as a toast; the screen stays as it is.
     */
    override fun onError(msg: String) {
        myToast(msg)
    }

    /**
     * Drops results that arrive once the activity is finishing or destroyed, since the
     * findViewById calls below would then work on a closing screen. An id of 0 counts as a missing
     * subject and closes the screen. Otherwise the method stores the data and fills the header.
     * The voice-room, note and argument sections are each shown only when their list is non-empty.
     */
    override fun finishSubjectInfo(data: subject) {
        if (isDestroyed || isFinishing) return
        if (data.id == 0) {
            finish()
            return
        }

        subData = data
        // Only ever sets isMe to true, so a later load with another owner leaves it true.
        if (subData.memberId == AppApplication.userinfo.id) {
            isMe = true;
        }

        // subjectId keeps the value from the intent unless that was 0. This way later share links
        // and paging use the loaded id.
        if (subjectId == 0) subjectId = data.id
        findViewById<NickName>(R.id.nickname)
            .setText(subData.nickname, subData.level, subData.role, subData.membership)
        // The line shows the formatted createTime, the created label, two spaces, the view count
        // and the views label, for example a formatted time followed by 12 and the views label.
        findViewById<MyTextView>(R.id.time).setText(
            TimeUtil.getTimeFormatText(
                subData.createTime
            ) + "创建  " +subData.views + "浏览"
        )
        findViewById<Head>(R.id.head).setData(
            subData.head
        )
        findViewById<Head>(R.id.head).setMemberId(subData.memberId)
        findViewById<Head>(R.id.head).setCornerId(subData.cornerId)
        // The recommend state is taken fresh from each load, which overrides any earlier toggle.
        isCollection = data.isCollected == 1
        findViewById<LoadingView>(R.id.loading).visibility =
            View.GONE
        findViewById<headeritem>(R.id.header).setData(data)
        //语音房区域
        if (data.chanageList.size > 0) {

            findViewById<MyTextView>(R.id.name1).setText("语音房")
            findViewById<RecyclerView>(
                R.id.recyclerView1
            ).layoutManager =
                LinearLayoutManager(
                    this
                )
            findViewById<RecyclerView>(
                R.id.recyclerView1
            ).adapter =
                TiaoListAdapter(
                    this,
                    data.chanageList,
                    object :
                        OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                        }
                    }
                )
            // The more link appears at three or more rooms and opens the full room list URL for
            // this subject id. With one or two rooms it stays hidden.
            if (data.chanageList.size >= 3) {
                findViewById<MyTextView>(R.id.more1).visibility =
                    View.VISIBLE
                findViewById<MyTextView>(
                    R.id.more1
                ).setOnClickListener {
                    val intent = Intent(
                        this,
                        WebActivity::class.java
                    )
                    intent.putExtra("type", "语音房")
                    intent.putExtra(
                        "url", UrlList.CHANAGE + "/list" + "/new/" + data.id
                    )
                    startActivity(
                        intent
                    )
                }
            } else {
                findViewById<MyTextView>(R.id.more1).visibility =
                    View.GONE
            }

            findViewById<LinearLayout>(R.id.div1).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.div1).visibility =
                View.GONE
        }


        //文章区域
        if (data.articleList.size > 0) {
            findViewById<MyTextView>(R.id.name3).setText("笔记")
            findViewById<RecyclerView>(
                R.id.recyclerView3
            ).layoutManager =
                LinearLayoutManager(
                    this
                )
            findViewById<RecyclerView>(
                R.id.recyclerView3
            ).adapter =
                ArticleListAdapter(
                    this,
                    data.articleList,
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                        }
                    },
                )

            // The notes use the same threshold of three; their more link opens the full note list
            // for this subject.
            if (data.articleList.size >= 3) {
                findViewById<MyTextView>(R.id.more3).visibility =
                    View.VISIBLE
                findViewById<MyTextView>(
                    R.id.more3
                ).setOnClickListener {
                    val intent = Intent(
                        this,
                        WebActivity::class.java
                    )
                    intent.putExtra("type", "主题笔记")
                    intent.putExtra("subjectId", data.id);
                    startActivity(intent)
                }
            } else {
                findViewById<MyTextView>(R.id.more3).visibility =
                    View.GONE
            }

            findViewById<LinearLayout>(R.id.div3).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.div3).visibility =
                View.GONE
        }


        //立论区域
        var argumentAdapter: ArgumentListAdapter? = null
        if (data.arguList.size > 0) {
            findViewById<MyTextView>(R.id.name4).setText("观点")
            findViewById<RecyclerView>(
                R.id.recyclerView4
            ).layoutManager =
                LinearLayoutManager(
                    this
                )
            // Kept in a local variable so the load-more callback below can refresh it after pages
            // are appended. It stays null when there are no arguments.
            argumentAdapter = ArgumentListAdapter(
                this,
                data.arguList,
                object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {

                    }
                },
            )
            findViewById<RecyclerView>(
                R.id.recyclerView4
            ).adapter = argumentAdapter
            // The argument section's more link uses 30, the page size, as its threshold rather
            // than 3.
            if (data.arguList.size >= 30) {
                findViewById<MyTextView>(R.id.more4).visibility =
                    View.VISIBLE
                findViewById<MyTextView>(
                    R.id.more4
                ).setOnClickListener {
                    val intent = Intent(
                        this,
                        WebActivity::class.java
                    )
                    intent.putExtra("type", "主题观点")
                    intent.putExtra("subjectId", data.id)
                    startActivity(
                        intent
                    )
                }
            } else {
                findViewById<MyTextView>(R.id.more4).visibility =
                    View.GONE
            }
            findViewById<LinearLayout>(R.id.div4).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.div4).visibility =
                View.GONE
        }

        // Page counter captured by the load-more lambda. The first page came with the subject, so
        // the first request asks for page + 1 = 2. page advances only after a status 200, so a
        // page that failed is requested again on the next scroll.
        var page = 1
        // Load-more is enabled only when the first page was exactly full at 30 items. A shorter
        // first page means nothing more to fetch, so loading is switched off.
        if (data.arguList.size == 30) {
            findViewById<SmartRefreshLayout>(
                R.id.refreshLayout
            ).setOnLoadMoreListener {

                // For example, subject 7 on its first scroll requests ARGUMENTS/7/2/30?type=2, and
                // the next successful scroll requests page 3.
                Fuel.get(UrlList.ARGUMENTS + "/" + subjectId + "/" + (page + 1) + "/" + 30 + "?type=" + 2)
                    .responseObject<res_argumentlist> { req, res, result ->
                        when (result) {
                            is Result.Success -> {
                                // finishLoadMore runs on every successful response, and a page
                                // with fewer than 30 items also marks that no data is left.
                                // subData.arguList is the same list the adapter was built with, so
                                // appending to it and notifying the adapter shows the new rows.
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                if (result.value.status == 200) {
                                    if (result.value.data.size < 30) {
                                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                                    }
                                    subData.arguList.addAll(result.value.data)
                                    argumentAdapter?.notifyDataSetChanged()
                                    page++;
                                } else {
                                    myToast(result.value.msg)
                                }
                            }

                            is Result.Failure -> {
                                // Unresolved-host failures show the network message; any other
                                // failure shows the exception's own localized message.
                                if (result.getException().getLocalizedMessage()
                                        .contains("Unable to resolve host")
                                ) {
                                    myToast(
                                        "网络可能断开了"
                                    )
                                } else {
                                    myToast(
                                        result.getException().getLocalizedMessage()
                                    )

                                }
                            }
                        }
                    }
            }
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                false
            )
        }
        // Pull-to-refresh is always disabled; the layout is used only for load-more.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(
            false
        )

        //底部按钮点击
        findViewById<ConstraintLayout>(R.id.bottomV).visibility =
            View.VISIBLE
        // The more button is connected to onClick only here, after a subject has loaded.
        findViewById<ImageView>(R.id.more).setOnClickListener(this)

        findViewById<ImageView>(R.id.share).setOnClickListener { v: View ->
            showShare()
        }
        // When the subject has no argus, the add button goes straight to the argument editor with
        // request code 102; otherwise popLun lets the user choose one.
        findViewById<LinearLayout>(R.id.add_arg1).setOnClickListener {
            if (subData.argus.size == 0) {
                val intent = Intent(
                    this,
                    WebActivity::class.java
                )
                intent.putExtra("type", "立论")
                intent.putExtra("subjectId", subData.id)
                startActivityForResult(intent, 102)
            } else {
                popLun()
            }
        }

    }

    /**
     * On RESULT_OK, code 20 unregisters from EventBus and reloads the subject by subData.id. Codes
     * 105 and 102 read a returnData parcel and open either the voice-room preview or the argument
     * page for its id. Other codes, non-OK results and a null data intent open nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && 20 == requestCode) {
            EventBus.getDefault().unregister(this)
            subjectDetailPresenter.getSubjectInfo(subData.id, "subject")
        }
        if (resultCode == Activity.RESULT_OK && 105 == requestCode) {
            if (data != null) {
                val returnData = data.getParcelableExtra<returnData>("returnData")
                val intent = Intent(
                    this,
                    PreviewChanageChatActivity::class.java
                )
                // returnData may be null, in which case the chanageId extra is null. isShare is
                // set to 1 for the preview opened from here.
                intent.putExtra("chanageId", returnData?.id)
                intent.putExtra("isShare", 1)
                startActivity(intent)
            }
        } else if (resultCode == Activity.RESULT_OK && 102 == requestCode) {
            if (data != null) {
                val returnData =
                    data.getParcelableExtra<returnData>("returnData")
                val intent = Intent(
                    this,
                    LilunActivity::class.java
                )
                intent.putExtra(
                    "argumentId",
                    returnData?.id
                )
                startActivity(intent)

            }
        }

    }


    /**
     * This override and finish below only call the base implementation.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }
}
