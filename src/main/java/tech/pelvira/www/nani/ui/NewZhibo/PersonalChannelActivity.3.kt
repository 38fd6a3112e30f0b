package tech.pelvira.www.nani.ui.NewZhibo

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.ZhiboButton
import top.zibin.luban.Luban

class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe, BaseChanage{
    private var inflate: View? =null
    companion object {
        private const val REQUEST_SELECTED_COLLECTION = 200
        private const val ACTION_INVATE =30
        private const val REQUEST_CHANAGEBACKIMG = 40

    }

    var chanageId: Int = 0
    private var chooseType: Int = 0
    private var dialog: AlertDialog? = null
    /**
     * Held weakly; callers dismiss the sheet only if it is still reachable.
     */
    var popTool: WeakReference<BottomSheetDialog>? = null
    lateinit var submitPresenter: SubmitPresenter

    var replyTo: Int = 0
    var isLoading = false

    private var list: List<String>? = null
    override fun onMediaClick(position: Int) {
        when (position) {
            0 -> {
                MediaUtil.openPhotoes(
                    this@PersonalChannelActivity,
                    null,
                    object : OnSelect {
                        override fun onclick(arr: ArrayList<LocalMedia>) {
                            for (item in arr) {
                                // On API 29 and up the picker's path is parsed as a Uri. Below
                                // that, a file Uri is built from realPath, with an empty path when
                                // realPath is null.
                                val uri =
                                    if (android.os.Build.VERSION.SDK_INT >= 29) Uri.parse(item?.path)
                                    else Uri.fromFile(File(item?.realPath ?: ""))
                                val file =
                                    UriTool.getFileByUri(this@PersonalChannelActivity, uri)

                                // A picked item whose Uri resolves to no file is skipped without
                                // any message.
                                if (file != null) {
                                    // compress on the io thread, upload on the main thread
                                    Flowable.just(file)
                                        .observeOn(Schedulers.io())
                                        .map { luban ->
                                            Luban.with(this@PersonalChannelActivity)
                                            .load(luban)
                                            .get()
                                        }
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe { list ->
                                            isLoading = true

                                            // The list is Luban's output for this one file, and
                                            // isLoading is set again for each upload.
                                            submitPresenter.submitWithImgsNew(
                                                UrlList.SUBJECTCHAT + "/" + chanageId,
                                                listOf(
                                                    "replyTo" to replyTo,
                                                    "type" to "image"
                                                ),
                                                list
                                            )
                                        }

                                }
                            }

                        }
                    },
                    9
                )

            }

            1 -> {
                MediaUtil.openVideos(
                    this@PersonalChannelActivity,
                    null,
                    object : OnSelect {
                        override fun onclick(arr: ArrayList<LocalMedia>) {
                            // Only the first selected video is sent, and the picker is opened with
                            // a limit of 1.
                            if (arr.size > 0) {
                                val media = arr[0]

                                isLoading = true
                                submitPresenter.submitWithVideoNew(
                                    UrlList.SUBJECTCHAT + "/" + chanageId,
                                    if (android.os.Build.VERSION.SDK_INT >= 29) Uri.parse(media?.path)
                                    else Uri.fromFile(File(media?.realPath ?: "")),
                                    listOf(
                                        "replyTo" to replyTo,
                                        "type" to "video"
                                    )
                                )
                            }
                        }
                    }, 1
                )
            }

            2 -> {
                val myCollectionIntent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                myCollectionIntent.putExtra("type", "我的收藏")
                // The chosen item comes back through onActivityResult under
                // REQUEST_SELECTED_COLLECTION.
                startActivityForResult(myCollectionIntent, REQUEST_SELECTED_COLLECTION)
            }

        }
    }


    /**
     * Hides the keyboard first, then marks isKeyBoardPop true.
     */
    fun keyboard11() {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).isKeyBoardPop = true    }
    fun keyboard12() {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).isKeyBoardPop = false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // collection picked from WebActivity
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECTED_COLLECTION) {
            // In mode 2 with status 2, a user who is neither isZhuchi() nor allowed by canFayan
            // for their position gets a toast. The early return also skips the invite and
            // background-image handling below.
            if (subData.mode==2 &&subData.status==2 && !isZhuchi() && !canFayan(getPosition(AppApplication.userinfo.id))) {
                myToast("该阶段您无发言权限")
                return
            } else {
                // syncS() runs before the collection item is submitted.
                syncS()
                data?.run {
                    val collectionData = data?.getParcelableExtra<Collections>("collectionData") // 将collectionData从Intent中解析出来
                    // Only "image" and "url" collection types are posted; any other type, or a
                    // missing extra, sends nothing.
                    if (collectionData?.type == "image") {
                        isLoading = true
                        submitPresenter.submit(
                            UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                                "text" to collectionData?.content,
                                "replyTo" to replyTo,
                                "type" to "image"
                            )
                        )
                    } else if (collectionData?.type == "url") {
                        isLoading = true
                        submitPresenter.submit(
                            UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                                "type" to "url",
                                "replyTo" to replyTo,
                                "url" to collectionData?.content,
                                "text" to collectionData?.title
                            )
                        )
                    }
                }


            }
        }
        //邀请回调

        if (resultCode == Activity.RESULT_OK && requestCode == ACTION_INVATE) {
            // The invite result needs a userinfo extra; without it no dialog is shown.
            val user = data?.getParcelableExtra<userinfo?>("userinfo")
            if (user != null) {
                val context: Context = this
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_yaoqing,
                    window.decorView as ViewGroup,
                    false
                )
                var ssure = view.findViewById<Button>(R.id.sure)
                var numNews = view.findViewById<CountNum>(R.id.countnums)
                // The gold amount starts at 0, cannot go below 0 and changes in steps of 5.
                numNews.setNums(0)
                numNews.setMinNum(0)
                numNews.setStep(5)
                var head = view.findViewById<Head>(R.id.touxiang)
                head.setData(user.head ?: "")
                var dialog = androidx.appcompat.app.AlertDialog.Builder(context)
                    .setView(view)
                    .create()
                // The dialog is dismissed first; the gold value is read when the button is tapped,
                // not when the dialog opens.
                ssure.setOnClickListener { v ->
                    dialog.dismiss()
                    Fuel.post(
                        "/yaoqing", listOf(
                            "gold" to numNews.getNums(),
                            "toMemberId" to user.id,
                            "chanageId" to chanageId,
                            "position" to chooseType
                        )
                    ).responseObject<res_general> { req, res, result ->

                        when (result) {
                            is Result.Success -> {
                                val user = result.get()
                                // Only status 200 counts as success; any other status shows the
                                // server's msg.
                                if (user?.status == 200) {
                                    myToast("邀请成功")
                                } else {

                                    myToast(user.msg!!)
                                }
                            }
                            is Result.Failure -> {
                                // A failure whose message contains "Unable to resolve host" is
                                // reported as a lost network, and any other failure gets the
                                // generic server toast.
                                if (result?.error?.localizedMessage!!.contains("Unable to resolve host")) {
                                    myToast("网络可能断开了")
                                } else {

                                    myToast("服务器开小差了")
                                }
                            }
                        }
                    }
                }
                dialog.show()
            }
        }
        else if (requestCode == 1010) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    showFloat()
                } else {
                    myToast("未授权弹窗")
                }
            }
        }

//聊天背景回调
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANAGEBACKIMG) {
            // A missing "url" extra is posted as an empty backImg.
            Fuel.post(
                "/caiyongBackImg", listOf(
                    "chanageId" to chanageId,
                    "backImg" to (data?.getStringExtra("url") ?: ""),
                )
            ).responseObject<res_general> { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val rep = result.get()
                        if (rep?.status == 200) {
                            // The bottom sheet is dismissed only if the weak reference still holds
                            // it; otherwise success is silent.
                            popTool?.get()?.dismiss()
                        } else {

                            myToast(rep.msg)
                        }
                    }
                    is Result.Failure -> {
                        if (result.error.localizedMessage.contains("Unable to resolve host")) {
                            myToast("网络可能断开了")
                        } else {
                            myToast("服务器开小差了")
                        }

                    }
                }
            }


        }


    }




    /**
     * Also hides the titleUrl image and writes the text into subData.title so later reads match
     * the header.
     */
    fun setTitle(text: String) {
        findViewById<MyTextView>(R.id.titles).setText(text)
        findViewById<ImageView>(R.id.titleUrl).setVisibility(View.GONE)
        subData.title=text
        findViewById<MyTextView>(R.id.titles).textSize =20f
    }

    /**
     * isZhuchi() users get xiansuoZhuchi(); everyone else gets xiansuo for the role of the current
     * user id.
     */
    fun getTemplateData(): ArrayList<LiuchenContent> {
        if (isZhuchi()) return findViewById<NewJishiView>(R.id.newJishiView).xiansuoZhuchi()
        else return findViewById<NewJishiView>(R.id.newJishiView).xiansuo(getRole(AppApplication.userinfo.id))
    }

    /**
     * subData must be replaced before the view refresh and before updateRole()/updateDui(), which
     * read it.
     */
    fun resetStatus(data: chanage) {
        subData= data
        findViewById<NewJishiView>(R.id.newJishiView).resetData(subData)
        // setZhuchi is applied only when saizhiAuto is 0.
        if (subData.saizhiAuto == 0) {
            findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(isZhuchi())
        }


        // Mode 2 hides voiceBtn and jianpan and shows inputI, which pops the keyboard on tap. Any
        // other mode restores the first two and hides inputI.
        if(subData.mode ==2  ){
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).visibility =View.GONE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ImageView>(R.id.jianpan).visibility =View.GONE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).visibility =View.VISIBLE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).setOnClickListener { v: View? ->
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
            }

        }
        else{
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).visibility =View.VISIBLE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ImageView>(R.id.jianpan).visibility =View.VISIBLE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).visibility =View.GONE
        }
        updateRole()
        updateDui()
    }

    fun updateDui() {

        // duizhan shows only when quanziYouxi and saizhiRandom are both 1 and is_anonymous is 0. A
        // null liuchenStatus fails the last test and hides it.
        if (subData.quanziYouxi == 1 && subData.saizhiRandom == 1 && subData.liuchenStatus?.is_anonymous == 0) {
            findViewById<LinearLayout>(R.id.duizhan).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.duizhan).visibility = View.GONE
        }


    }

    /**
     * Delegates to NewJishiView, so the answer follows its current data from resetStatus.
     */
    open override fun canFayan(str: String): Boolean {
        return findViewById<NewJishiView>(R.id.newJishiView).canFayan(str)
    }

    fun canTiaoguo(str: String): Boolean {
        return findViewById<NewJishiView>(R.id.newJishiView).canTiaoguo(str)
    }


    open override fun setAdapter(adapter: ChanageMemberAdapter?) {
        this.adapter = adapter
    }

    open override fun getAdapter(): ChanageMemberAdapter? {
        return adapter
    }


    var joinmemberList= arrayListOf<chanagemember>()


    private var adapter: ChanageMemberAdapter? = null
}
