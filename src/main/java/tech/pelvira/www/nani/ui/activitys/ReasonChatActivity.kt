/*
 * Runs the chat screen for one reason, picked by the "reasonId" intent extra, which the reason
 * fetch, the socket room calls and every message URL read. On start it joins the socket room,
 * fetches the reason over HTTP and fills the header and voting bar, while the embedded
 * ReasonChatFragment shows the messages. Text, voice, image, video, collection, recall and reply
 * actions from the chat keyboard all post through one SubmitPresenter to UrlList.COMMENT +
 * "New/message/" + reasonId, each carrying the current replyTo id. The presenter reports back
 * through the presenterRe callbacks onLoading, onSuccess, onFail and onFinnally, which drive the
 * progress dialog, the loading view and the fragment's send-loading state.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_reason_chat.*
import kotlinx.android.synthetic.main.sub_detail_pop.view.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.RecorderService
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.fragments.reason.ReasonChatFragment
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.zhihupagelikedemo.LilunActivity

import top.zibin.luban.Luban

/**
 * Acts as the chat keyboard's listener, the listener for the media buttons and the presenter's
 * callback target, so most methods here are entry points called from those objects.
 */
class ReasonChatActivity : BaseActivity(false), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {

    /**
     * Set to true whenever a send starts and set back to false only in onFinnally.
     */
    var isLoading: Boolean = false
    /**
     * Id of the message being replied to, or 0 for none; set by showReply, reset by onCloseReply,
     * and sent as "replyTo" with every message.
     */
    var replyTo: Int = 0
    /**
     * Assigned in initData; any send before that throws UninitializedPropertyAccessException.
     */
    lateinit var pubSubOrChatPresenter: SubmitPresenter
    /**
     * Holds an empty reason until the fetch in initData succeeds, so showMenu and updateView read
     * defaults before then.
     */
    var reasonInfo = reason()

    /**
     * Looked up on first use; the cast throws if the layout's fragment slot holds no
     * ReasonChatFragment.
     */
    val sessionFragment: ReasonChatFragment by lazy { supportFragmentManager.findFragmentById(R.id.fragment) as ReasonChatFragment }

    /**
     * Replaced with a freshly inflated view on every showMenu call.
     */
    var bottomSheetView: View? = null

    override fun onInputTextChanged(text: String) {
    }

    /**
     * Rejects only the exact empty string, so whitespace-only text is sent; 3000 characters are
     * allowed and 3001 are refused with a toast.
     */
    override fun onSendButtonClicked(msg: String) {
        if(msg==""){
            myToast("内容不能为空")
        }else if(msg.length>3000){
            myToast("内容不能超过3000个字符")
        }else{
            // Clears the input before the request returns, so a failed send does not restore the
            // typed text.
            keyboardLayout.clearInputContent()
            loading.show()
            isLoading=true
            sessionFragment.setSendLoading(true)

            // With reasonId 42 the URL is COMMENT + "New/message/42"; if the extra is missing it
            // ends in 0.
            pubSubOrChatPresenter.submit(
                UrlList.COMMENT + "New/message/" + intent.getIntExtra("reasonId", 0),
                listOf("type" to "text","text" to msg,"replyTo" to replyTo))
        }
    }
    override fun onSendGift(gold: Int, num: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reason_chat
    }

    /**
     * Rejoins the socket room and has the fragment fetch the messages that may have arrived while
     * the socket was away.
     */
    fun getLostChat(){
        SocketService.instance.joinReason(intent.getIntExtra("reasonId", 0))
        sessionFragment.getLost()
    }

    override fun initData() {
        super.initData()

        // Slides the tips view down, then after 2000 ms slides it back up.
        AnimationUtil.downFromTopAnimation(tips, 50, dp2px(10, this))
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread{
                AnimationUtil.upFromTopAnimation(tips, 50f, dp2px(10, this))
            }
        }, 2000)

        loading.hide()
        // Joins the socket room for this reason; onDestroy leaves the same room.
        SocketService.instance.joinReason(intent.getIntExtra("reasonId", 0))
        pubSubOrChatPresenter = SubmitPresenter(WeakReference(this))
        val mediaList = ArrayList<MediaBean>()
        // The first argument is the index that onMediaClick switches on: 0 for pictures, 1 for
        // video, 2 for the collection.
        mediaList.add(MediaBean(0, R.drawable.images, "图片", this))
        mediaList.add(MediaBean(1, R.drawable.videos, "视频", this))
        mediaList.add(MediaBean(2, R.drawable.direct_heart, "收藏", this))

        keyboardLayout.initMediaContents(mediaList)
        keyboardLayout.setOnChatKeyBoardListener(this)

        // Fetches the reason by id; the list response's first element becomes reasonInfo.
        Fuel.get("${UrlList.REASONS}/${intent.getIntExtra("reasonId", 0)}")
            .response(InitDataResponseObject(Gson())) { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        // A failed fetch only shows the exception message and leaves the screen
                        // open with the default reasonInfo.
                        util.showTip(result.getException().getLocalizedMessage())
                    }
                    is Result.Success -> {
                        val res = result.get()
                        // An empty list closes the screen, since there is no reason to show.
                        if (res.data.size > 0) {
                            reasonInfo = res.data[0]
                            updateView()
                        } else {
                            finish()
                        }
                    }
                }
            }

        back.setOnClickListener {
            finish()
        }
    }

    /**
     * Runs from the asynchronous fetch callback, so it does nothing once the activity is finishing
     * or destroyed.
     */
    fun updateView(){

        if(!isDestroyed&&!isFinishing){
            // requireView throws if the fragment's view is not created yet; the listener returns
            // false so the list still scrolls after the keyboard is hidden.
            sessionFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(OnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    keyboardLayout.hideKeyboard()
                }
                false
            })

            nickname.setText(reasonInfo.nickname + ": ")
            // Unknown text types leave the text view as laid out.
            if (reasonInfo.textType == "text") {
                text.setText(reasonInfo.text)
            } else if (reasonInfo.textType == "image") {
                text.setText("[图片]")
            } else if (reasonInfo.textType == "video") {
                text.setText("[视频]")
            } else if (reasonInfo.textType == "audio") {
                text.setText("[语音]")
            }
            // The label is the first string when the reason's type is 0 and the second for any
            // other type.
            toupiao.setData(
                reasonInfo.id, reasonInfo.oppNums, reasonInfo.agrNums, reasonInfo.isAgree, reasonInfo.isOpp,
                reasonInfo.result, if (reasonInfo.type == 0) "论证" else "质询",
                object : OnItemClickListener {
                    // After a vote, the next button is hidden and the voting bar runs the same up
                    // animation that next triggers.
                    override fun onclick(text: String, index: Int) {
                        next.visibility = View.GONE
                        AnimationUtil.upAnimation(toupiao, 50, null, 0, true)
                    }
                }
            )
            // A nonzero result collapses the input bar to height 0. It also re-anchors toupiao to
            // the parent bottom; UNSET clears the topToBottom constraint.
            if (reasonInfo.result != 0) {
                keyboardLayout.bar.layoutParams.height = 0
                next.visibility = View.GONE
                val topLayoutParams =
                    toupiao.getLayoutParams() as ConstraintLayout.LayoutParams
                topLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                topLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                toupiao.setLayoutParams(topLayoutParams)
            } else {
                // With no result yet, next is hidden when the user has already agreed or opposed,
                // or is the member or am-member of this reason; otherwise its layout visibility
                // stands.
                if (reasonInfo.isAgree == 1 || reasonInfo.isOpp == 1) {
                    next.visibility = View.GONE
                } else {
                    if (reasonInfo.memberId == AppApplication.userinfo.id ||
                        reasonInfo.amMemberId == AppApplication.userinfo.id
                    ) {
                        next.visibility = View.GONE
                    }

                }
            }

            next.setOnClickListener {
                AnimationUtil.upAnimation(toupiao, 50, null, 0, true)
            }

            more.setOnClickListener {
                showMenu()
            }
        }
    }

    /**
     * The first entry is always shown; the second is delete for the reason's author and report for
     * anyone else.
     */
    fun showMenu(){
        val menu = ArrayList<String>()
        menu.add("查看论点主页")
        if (reasonInfo.memberId == AppApplication.userinfo.id) {
            menu.add("删除")
        } else {
            menu.add("举报")
        }

        val context = this

        val inflater = LayoutInflater.from(context)
        val decorView = window.decorView
        val viewRoot = decorView as ViewGroup

        // The decor view is passed only as the parent for layout params; attachToRoot is false, so
        // the sheet layout adds the view itself.
        bottomSheetView =
            inflater.inflate(R.layout.sub_detail_pop, viewRoot, false)
        val choiceList = bottomSheetView!!.rv

        choiceList.setLayoutManager(LinearLayoutManager(context))
        val adapter = SubDetailPopAdapter(
            context,
            null,
            menu,
            object : OnItemClickListener {
                // The sheet closes first, then the tapped label picks the action, so these strings
                // must match the ones added to menu above.
                override fun onclick(text: String, index: Int) {
                    bottomSheetLayout.dismissSheet()
                    when (text) {
                        "查看论点主页" -> {
                            val intent =
                                Intent(this@ReasonChatActivity, LilunActivity::class.java)
                            intent.putExtra(
                                "argumentId",
                                intent.getIntExtra("argumentId", reasonInfo.argumentId)
                            )
                            startActivity(intent)
                        }
                        "删除" -> {
                            deleteReason(reasonInfo.id)
                        }
                        "举报" -> {
                            // Opens the report page in WebActivity with this reason's id.
                            val intent =
                                Intent(this@ReasonChatActivity, WebActivity::class.java)
                            intent.putExtra("type", "举报")
                            intent.putExtra("reasonId", reasonInfo.id)

                            startActivity(intent)
                        }
                    }
                }

            }
        )

        choiceList.setAdapter(adapter)
        bottomSheetLayout.showWithSheetView(bottomSheetView)
    }

    /**
     * Sends DELETE to UrlList.REASONS/reasonId and closes the screen only when the body's status
     * is 200.
     */
    fun deleteReason(reasonId:Int){
        Fuel.delete("${UrlList.REASONS}/${reasonId}")
            .response(DeleteReasonResponseObject(Gson())) { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        val localizedMessage = result.getException().getLocalizedMessage()
                        // An unresolved host gets a network-disconnected toast; any other failure
                        // gets a server-error toast.
                        if (localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast("网络可能断开了")
                        } else {
                            myToast("服务器开小差了")
                        }
                    }
                    is Result.Success -> {
                        val res = result.get()
                        if (res.status == 200) {
                            util.showTip("删除成功")
                            finish()
                        } else {
                            // A non-200 status keeps the screen open and shows the server's
                            // message.
                            myToast(res.msg)
                        }
                    }
                }
            }
    }



    override fun onDestroy() {
        // Leaves the socket room before the base class tears down.
        SocketService.instance.leavereasonchat(intent.getIntExtra("reasonId", 0))
        super.onDestroy()
    }

    override fun onLeftIconClicked(view: View): Boolean {
        return false
    }

    override fun onUserDefEmoticonClicked(tag: String, uri: String) {
    }

    override fun onKeyboardDown() {
    }

    /**
     * START starts the recorder; CANCELED stops it without sending; a null action matches no
     * branch.
     */
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        when (action) {
            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.instance.start()
            }
            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.instance.stop()
            }
            ChatKeyboardLayout.RecordingAction.COMPLETE -> {
                RecorderService.instance.stop()
                val filePath = RecorderService.instance.getFilePath()
                // Only a duration above 0.6 is sent, so 0.6 itself or 0.5 gives the too-short
                // toast.
                val seconds = MediaUtil.getAudioDuration(filePath)

                if(seconds>0.6){
                    isLoading=true
                    keyboardLayout.hideKeyboard()
                    sessionFragment.setSendLoading(true)
                    // The recorded file goes up as a multipart "voice" message together with the
                    // duration and replyTo.
                    val files = arrayListOf(File(filePath))
                    val list = listOf("type" to "voice", "replyTo" to replyTo,"seconds" to seconds)
                    pubSubOrChatPresenter.submitWithImgsNew(
                        UrlList.COMMENT + "New/message/" + intent.getIntExtra(
                            "reasonId",
                            0
                        ), list, files, false
                    )
                }else{
                    myToast("时间太短")
                }

            }
            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> {
                myToast("没有录音权限")
            }
        }
    }

    /**
     * Sends the given text as an image message directly, without the loading view or the
     * send-loading state.
     */
    override fun onSendImg(text: String?) {
        pubSubOrChatPresenter.submit(
            UrlList.COMMENT + "New/message/" + intent.getIntExtra("reasonId", 0),
            listOf("type" to "image","replyTo" to replyTo,"text" to text))

    }

    override fun onRightIconClicked(view: View): Boolean {
        return false
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onKeyboardPop() {
    }

    override fun onMediaClick(typeIndex: Int) {
        when(typeIndex) {
            0 -> {
                // Every picked image is compressed and sent as its own request, so several picks
                // give several messages.
                MediaUtil.openPhotoes(this, null, object : OnSelect {
                    override fun onclick(arr: ArrayList<LocalMedia>) {
                        for (img in arr) {
                            // On Android Q and later the picker path is parsed as a Uri, and below
                            // that realPath is wrapped as a file Uri; a null realPath becomes an
                            // empty path.
                            val file =
                                UriTool.getFileByUri(
                                    this@ReasonChatActivity,
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                        Uri.parse(img?.path)
                                    else
                                        Uri.fromFile(File(img?.realPath ?: ""))
                                )

                            // Images that cannot be resolved to a file are skipped silently.
                            if (file != null) {
                                // observeOn(Schedulers.io()) comes before map, so the Luban
                                // compression runs on an IO thread and the send runs on the main
                                // thread.
                                Flowable.just(file)// 压缩文件
                                    .observeOn(Schedulers.io())
                                    .map { file ->
                                        Luban.with(this@ReasonChatActivity)
                                            .load(file)
                                            .get()
                                    }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ list ->
                                        run {
                                            loading.show()
                                            isLoading=true
                                            sessionFragment.setSendLoading(true)

                                            pubSubOrChatPresenter.submitWithImgsNew(
                                                UrlList.COMMENT + "New/message/" + intent.getIntExtra(
                                                    "reasonId",
                                                    0
                                                ), listOf("type" to "image", "replyTo" to replyTo), list, false
                                            )
                                        }
                                    }, { myToast("图片处理失败") })
                            }
                        }
                    }

                }, 9)
            }
            1->{
                MediaUtil.openVideos(this,null,object:OnSelect{
                    override fun onclick(arr: ArrayList<LocalMedia>) {
                        // Only the first picked video is sent, uncompressed, and the fragment's
                        // send-loading state is not turned on here.
                        if(arr.size>0){
                            val media=arr[0]
                            loading.show()
                            isLoading=true

                            pubSubOrChatPresenter.submitWithVideoNew(
                                UrlList.COMMENT + "New/message/" + intent.getIntExtra("reasonId", 0),
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                    Uri.parse(media?.path)
                                else
                                    Uri.fromFile(File(media?.realPath ?: "")), listOf("type" to "video", "replyTo" to replyTo)
                            )
                        }
                    }

                },1)
            }
            // Opens the collection page and waits for its result under request code 200, handled
            // in onActivityResult.
            2->{
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "我的收藏")
                startActivityForResult(intent, 200)
            }
        }
    }

    /**
     * The parameter intent hides the activity's own intent, so the reason id below is read through
     * getIntent().
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            intent?.let {
                val collection =
                    it.getParcelableExtra<Collections>("collectionData")
                if (collection != null) {
                    // An image collection sends its content as the text; a url collection sends
                    // its title as text and its content as url; other types send nothing.
                    if(collection!!.type=="image"){
                        isLoading=true
                        pubSubOrChatPresenter.submit(
                            UrlList.COMMENT + "New/message/" + getIntent().getIntExtra("reasonId", 0),
                            listOf("type" to "image","replyTo" to replyTo,"text" to collection!!.content))
                    }else if(collection!!.type=="url"){
                        isLoading=true
                        pubSubOrChatPresenter.submit(
                            UrlList.COMMENT + "New/message/" + getIntent().getIntExtra("reasonId", 0),
                            listOf("type" to "url","replyTo" to replyTo,"text" to collection!!.title,  "url" to collection!!.content))
                    }
                }
            }
        }
    }

    /**
     * Inflates the progress view and creates the non-cancelable dialog once, then reuses both for
     * every progress update.
     */
    override fun onLoading(title: String, num: Float) {
        if(!isDestroyed&&!isFinishing){
            if (inflate == null) {
                val inflater = LayoutInflater.from(this)
                inflate = inflater.inflate(R.layout.title_loading, null)
            }
            if (dialog == null) {
                dialog = AlertDialog.Builder(this).setCancelable(false).create()
            }
            dialog?.show()
            dialog?.setContentView(inflate!!)
            val tv = inflate?.findViewById<MyTextView>(R.id.title)
            val pb = inflate?.findViewById<ProgressBar>(R.id.progressBar)
            if (tv != null) {
                // With a title T and num 42.56 this shows "T(42.6%)" and sets the bar to 42; the
                // format uses the default locale, so the decimal mark may differ.
                tv.setText(title + "(" + java.lang.String.format("%.1f", num) + "%)")
            }
            if (pb != null) {
                pb.setProgress(num.toInt())
            }
        }
    }

    /**
     * The progress dialog, send loading and reply bar are reset here; the loading view and
     * isLoading are reset in onFinnally.
     */
    override fun onSuccess(item: returnData) {
        if(!isDestroyed&&!isFinishing){
            dialog?.dismiss()
            sessionFragment.setSendLoading(false)
            // The reply bar is closed only while replying; replyTo itself is reset by
            // onCloseReply, not here.
            if(replyTo!=0){
                keyboardLayout.closeReply()
            }
        }
    }

    override fun onFail(msg: String) {
        if(!isDestroyed&&!isFinishing){
            myToast(msg)
            dialog?.dismiss()
            sessionFragment.setSendLoading(false)
            if(replyTo!=0){
                keyboardLayout.closeReply()
            }
        }
    }

    /**
     * Called after success or failure to hide the loading view and clear isLoading.
     */
    override fun onFinnally() {
        if(!isDestroyed&&!isFinishing){
            loading.hide()
            isLoading=false
        }
    }

    /**
     * Created lazily by onLoading and dismissed by onSuccess and onFail.
     */
    var dialog: AlertDialog? = null
    var inflate: View? = null

    override fun finish() {
        super.finish()
    }



    /**
     * Type 0 recalls the message, sending its id with a notice text made of the user's nickname;
     * any other type starts a reply to that message.
     */
    fun sendRollback(type:Int,data: comment){
        if(type==0){
            loading.show()
            isLoading=true
            sessionFragment.setSendLoading(true)
            pubSubOrChatPresenter.submit(
                UrlList.COMMENT + "New/message/" +intent.getIntExtra("reasonId", 0),
                listOf("type" to "roll_back","id" to data.id,"text" to AppApplication.userinfo.nickname+" 撤回消息"))
        }else{
            showReply(data)
        }
    }

    /**
     * The recall asked for from one's own bubble, which hands over only the message id.
     */
    fun sendRollback(id: Int) {
        // first throws NoSuchElementException if no message in the fragment's list has this id.
        sendRollback(0, sessionFragment.adapterS.list.first { it.id == id })
    }

    fun showReply(data: comment){
        val str="@"+data.nickname
        val index = keyboardLayout.getInputEditText().getSelectionStart();
        keyboardLayout.getInputEditText().text.insert(index, "$str ")

        if(data.type=="text"){
            keyboardLayout.showReply(data.nickname+":"+data.comment)
        }else if(data.type=="image"){
            keyboardLayout.showReply(data.nickname+":[图片]")
        }else if(data.type=="video"){
            keyboardLayout.showReply(data.nickname+":[视频]")
        }else if(data.type=="voice"){
            keyboardLayout.showReply(data.nickname+":[语音]")
        }else{
            keyboardLayout.showReply(data.nickname+":[链接]"+data.comment)
        }

        replyTo=data.id

        val handler =  Handler(Looper.getMainLooper())
        val runnable = Runnable {
            runOnUiThread {
                keyboardLayout.popKeyboard()
            }

        }

        // Pops the keyboard 50 ms later rather than at once.
        handler.postDelayed(runnable, 50)

    }

    /**
     * Called when the reply bar is closed, so the next message goes out as a plain message.
     */
    override fun onCloseReply(){
        replyTo=0
    }
}
