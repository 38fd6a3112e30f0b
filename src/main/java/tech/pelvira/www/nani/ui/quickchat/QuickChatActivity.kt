/*
 * Runs a chat screen for one subject. It checks the login, sets up the chat keyboard's media
 * options and fetches the subject's info. The first info item then decides between a detail sheet
 * and a live mode; live mode joins the socket room and listens for member join and quit events
 * over EventBus. Messages of every kind (text, voice, images, videos, collected items, rollbacks)
 * are posted to UrlList.QUICKCHAT plus the subject id through one SubmitPresenter. This activity
 * is that presenter's presenterRe callback, so it drives the progress dialog and the fragment's
 * send spinner. Picked images are compressed with Luban on an io thread before upload, and the
 * socket room is left and EventBus unregistered in onDestroy.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.OnSheetDismissedListener
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Reader
import kotlinx.android.synthetic.main.activity_quick_chat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.adapters.UserListAdapter
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.QuickChatMessage
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.datamodel.useronline
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.RecorderService
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView
import top.zibin.luban.Luban

/**
 * Implements presenterRe so that SubmitPresenter progress and results arrive in onLoading,
 * onSuccess, onFail and onFinnally. MediaBean.MediaListener and
 * ChatKeyboardLayout.OnChatKeyBoardListener route panel taps, recording phases and send actions
 * here.
 */
class QuickChatActivity  : BaseActivity(false), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {
    /**
     * Reuses one inflated view and one non-cancelable dialog across calls, so repeated progress
     * updates only refresh the text and the bar. num is a percentage: 42.37 shows as
     * "title(42.4%)" and sets the bar to 42, because toInt truncates.
     */
    override fun onLoading(title: String, num: Float) {
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
        }
        if (dialog == null) {
            dialog= AlertDialog.Builder(this)
                .setCancelable(false).create()
        }
        dialog?.show()
        // Content is set after show() because AlertDialog builds its own layout when first shown,
        // and that layout would replace a view set earlier.
        dialog?.setContentView(inflate!!)
        val tv = inflate?.findViewById<MyTextView?>(R.id.title);
        val bar = inflate?.findViewById<ProgressBar>(R.id.progressBar);
        tv?.text = "${title}(${String.format("%.1f", num) }%)"
        bar?.progress = num.toInt()
    }
    /**
     * Closes the progress dialog and clears the fragment's send spinner; isLoading is left for
     * onFinnally to reset.
     */
    override fun onSuccess(item: returnData) {
        dialog?.dismiss();
        sessionFragment.setSendLoading(false)
    }
    /**
     * Does the same cleanup as onSuccess, with the failure message toasted first.
     */
    override fun onFail(msg: String) {
        myToast(msg)
        dialog?.dismiss()
        sessionFragment.setSendLoading(false)
    }
    /**
     * This is the only place isLoading goes back to false, so the send paths that set it depend on
     * the presenter calling this after success or failure.
     */
    override fun onFinnally() {
        isLoading = false
    }
    /**
     * Created lazily by onLoading and kept for reuse by later progress updates.
     */
    var dialog: AlertDialog?=null;
    var inflate: View?=null;
    /**
     * Assigned in initData right after the login check, so any submit reached before that point
     * throws UninitializedPropertyAccessException.
     */
    lateinit var pubSubOrChatPresenter: SubmitPresenter
    /**
     * Filled from the first element of the info response; showPop and updateTop read it, so they
     * can only run after that response has arrived.
     */
    lateinit var subData: subject
    private var mVoicePath: String? = null
    /**
     * Sent as the "status" field on most messages and passed to joinSubject; while it is 0,
     * dismissing a detail sheet finishes the activity.
     */
    var type=0
    /**
     * Maps keyboard recording phases onto RecorderService: START begins recording, CANCELED stops
     * without uploading, and COMPLETE stops and then uploads the recorded file.
     */
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        when (action) {
            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.getInstance().start()
            }
            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.getInstance().stop()
            }
            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> myToast("没有录音权限")
            ChatKeyboardLayout.RecordingAction.COMPLETE -> {
                RecorderService.getInstance().stop()
                // The duration is read from the finished file, so stop() has to come first.
                val duration = MediaUtil.getAudioDuration(RecorderService.getInstance().filePath)
                // Any value at or under 0.3 is rejected; for example, 0.25 shows a toast and
                // returns before isLoading or the spinner is set.
                if (duration <= 0.3) {
                    myToast("时间太短")
                    return
                }
                isLoading = true
                sessionFragment.setSendLoading(true)
                // Sends the recorded file together with status, type "voice" and the measured
                // seconds; the trailing false is passed through to SubmitPresenter unchanged.
                pubSubOrChatPresenter.submitWithImgsNew( UrlList.QUICKCHAT + "/${subjectId}", listOf("status" to type,"type" to "voice", "seconds" to duration), arrayListOf(File(RecorderService.getInstance().filePath)), false)
            }
        }
    }
    /**
     * Set true before submits and reset only in onFinnally.
     */
    var isLoading=false

    /**
     * Read once from the launching intent and 0 when the extra is missing; every URL built in this
     * class appends it.
     */
    val subjectId by lazy {
        intent.getIntExtra("subjectId",0)
    }
    /**
     * Rejoins this subject's socket room and asks the fragment to fetch the messages it missed.
     */
    fun getLostChat(){
        SocketService.getInstance().joinSubject(subjectId, type);
        sessionFragment.getLost()
    }
    /**
     * Resolved lazily from the R.id.fragment container, so it must only be touched after the
     * layout is inflated; the cast throws if that fragment is not a QuickChatFragment.
     */
    val sessionFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment) as QuickChatFragment
    }
    /**
     * Order matters here: the login check exits before anything is wired, the presenter exists
     * before any keyboard callback can submit, and the info response decides which header mode
     * showPop sets up.
     */
    override fun initData() {
        super.initData()

        // A user id of 0 means nobody is logged in; the toast uses the application context because
        // the activity is about to finish.
        if (AppApplication.userinfo.id==0){
            Toast.makeText(AppApplication.getInstance().applicationContext,
                "尚未登录", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        mtitle.text=intent.getStringExtra("title")
        pubSubOrChatPresenter= SubmitPresenter(this)
        // Ids 0, 1 and 2 are the values onMediaClick switches on to open photos, videos or the
        // collections page.
        val mediaData = ArrayList<MediaBean>()
        with(mediaData) {
            add(MediaBean(0, R.drawable.images, "图片", this@QuickChatActivity))
            add(MediaBean(1, R.drawable.videos, "视频", this@QuickChatActivity))
            add(MediaBean(2, R.drawable.direct_heart, "收藏", this@QuickChatActivity))
        }
        //初始化动态扩展区域
        keyboardLayout.initMediaContents(mediaData)
        keyboardLayout.setOnChatKeyBoardListener(this)
        // Touching the message list hides the keyboard; returning false leaves the touch for the
        // RecyclerView, so scrolling still works. view!! requires the fragment's view to exist
        // already.
        sessionFragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { v, event ->
            keyboardLayout.hideKeyboard()
            false
        }
        // Only onError reacts. A denial arrives through onNext as false and is ignored, so the tip
        // appears only when the request itself errors.
        RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(aBoolean: Boolean) {

                    }

                    override fun onError(e: Throwable) {
                        TipView.getInstance()?.show("需开启录音,读取存储卡权限,否则语音功能无法使用")
                    }
                })


        // Fetches the subject info. A 200 status with at least one item stores the first item and
        // calls showPop, an empty list finishes the activity, and any other status toasts the
        // server message.
        val get = Fuel.get(UrlList.QUICKCHAT + "/info/${subjectId}")
        get.response(object : ResponseDeserializable<res_subject> {
            override fun deserialize(reader: Reader) =
                    Gson().fromJson<res_subject>(reader, object : TypeToken<res_subject>() {}.type)
        }) { _, _, result ->
            result.success {
                if (it.status==200){
                       if (it.data.size>0){
                           subData=it.data.get(0)
                           showPop()
                       }else{
                           Toast.makeText(AppApplication.getInstance().applicationContext,
                               "该议题不存在", Toast.LENGTH_SHORT).show()
                           finish()
                       }
                   }else{
                       myToast(it.msg)
                   }
               }
            result.failure {
                // Network and parse failures only show a toast; subData stays unset, so showPop is
                // never reached.
                myToast("请求失败")
            }
        }
        // Both arrows toggle the top panel between top- and bottom-anchored
        pulldown.setOnClickListener {
            // The tag holds the state as the string "0" or "1". "0" pins topView's top to vv and
            // clears its bottom anchor, and any other tag, including none, does the reverse.
            if (pulldown.tag=="0"){
                pulldown.tag="1"
                pulldown.setImageResource(R.drawable.arrowup1)
                // The params are assigned back so that ConstraintLayout lays out topView again
                // with the new anchor.
                val layoutParams = topView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToTop=R.id.vv
                layoutParams.bottomToBottom=ConstraintLayout.LayoutParams.UNSET
                topView.layoutParams=layoutParams
            }else{
                pulldown.tag="0"
                pulldown.setImageResource(R.drawable.arrowdown1)
                val layoutParams = topView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                layoutParams.bottomToBottom=R.id.vv
                topView.layoutParams=layoutParams
            }
        }
        // Same toggle as pulldown, but it keeps its own tag and icon state, independent of
        // pulldown's.
        pulldown1.setOnClickListener {
            if (pulldown1.tag=="0"){
                pulldown1.tag="1"
                pulldown1.setImageResource(R.drawable.arrowup1)
                val layoutParams = topView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToTop=R.id.vv
                layoutParams.bottomToBottom=ConstraintLayout.LayoutParams.UNSET
                topView.layoutParams=layoutParams
            }else{
                pulldown1.tag="0"
                pulldown1.setImageResource(R.drawable.arrowdown1)
                val layoutParams = topView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                layoutParams.bottomToBottom=R.id.vv
                topView.layoutParams=layoutParams
            }
        }
    }
    /**
     * Each sheet view is inflated on first use and reused on later shows.
     */
    var bottomSheetView:View?=null
    var bottomSheetView1:View?=null
    /**
     * A subject type of 0 shows the detail sheet, which finishes the activity on dismissal while
     * type is 0; any other subject type switches to live mode through updateTop.
     */
    fun showPop(){
        if (this.subData!!.type == 0) {
            if (bottomSheetView == null) {
                // Inflated against the decor view only for layout params and not attached
                // (attachToRoot is false); showWithSheetView attaches it.
                this.bottomSheetView = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, this.window.decorView as ViewGroup, false)
                bottomSheetView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
            }
            bottomSheetLayout?.showWithSheetView(bottomSheetView)
            this.bottomSheetLayout?.addOnSheetDismissedListener(object : OnSheetDismissedListener {
                override fun onDismissed(bottomSheetLayout: BottomSheetLayout) {
                    if (type==0){
                        finish()
                    }
                }
            })
        } else {
            updateTop()
        }
    }
    /**
     * Switches the header into live mode. The back button opens an exit sheet, the socket room is
     * joined, the activity registers for EventBus events, and recy2 gets the member adapter that
     * onMessageEvent fills.
     */
    fun updateTop(){
        more.setImageResource(R.drawable.tongxunlu)
        more.visibility=View.VISIBLE
        more.setOnClickListener {
        }
        back.setImageResource(R.drawable.chanage_shutdown)
        back.setOnClickListener {
            if (bottomSheetView1 == null) {
                this.bottomSheetView1 = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, this.window.decorView as ViewGroup, false)
                bottomSheetView1!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
                // The four rows map by position to minutes to wait: 0 gives 5, 1 gives 15, 2 gives
                // 30, and any other position gives 0 for an immediate exit.
                bottomSheetView1!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=SubDetailPopAdapter(this,"等待期间会收到闪聊的实时通知", listOf("等待5分钟并退出","等待15分钟并退出","等待30分钟并退出","直接退出"),object :OnItemClickListener{
                    override fun onclick(con: String, posttion: Int) {
                        val time:Int
                        if (posttion==0){
                            time=5
                        }else if(posttion==1){
                            time=15
                        }else if (posttion==2){
                            time=30
                        }else{
                            time=0
                        }
                        // Posts the chosen minutes. Only a 200 status finishes the activity;
                        // otherwise the server message is shown and the user stays on the screen.
                        val post = Fuel.post(UrlList.QUICKCHAT + "/wait/" + subjectId, listOf("minutes" to time))
                        post.response(object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader) =   Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                        }) { _, _, result ->
                            result.success {
                                val errResult = result.get()
                                if (errResult.status==200){
                                    this@QuickChatActivity.finish()
                                }else{
                                    TipView.getInstance()?.show(errResult.msg, 1)
                                }
                            }
                            result.failure {
                                // A failure whose message mentions an unresolved host is reported
                                // as a lost connection; any other failure, including one with a
                                // null message, gets the generic server tip.
                                when(it.localizedMessage?.contains("Unable to resolve host") == true){
                                    true->{
                                        TipView.getInstance()?.show("网络可能断开了", 1)
                                    }
                                    false->{
                                        TipView.getInstance()?.show("服务器开小差了", 1)
                                    }
                                }
                            }
                        }
                    }
                })
                this.bottomSheetLayout?.addOnSheetDismissedListener(object : OnSheetDismissedListener {
                    override fun onDismissed(bottomSheetLayout: BottomSheetLayout) {
                        if (type==0) finish()
                    }
                })
            }
            bottomSheetLayout?.showWithSheetView(bottomSheetView1)


        }
        // Joining happens only in this live branch, and onDestroy leaves the room again.
        SocketService.getInstance().joinSubject(subjectId, type);
        EventBus.getDefault().register(this);
        titles.text=subData.title
        agus.visibility=View.GONE
        agus1.visibility=View.VISIBLE
        // A one-row horizontal grid with reverseLayout, so members fill in from the end edge
        // rather than the start.
        val layoutManager = GridLayoutManager(this,1)
        layoutManager.orientation=LinearLayoutManager.HORIZONTAL
        recy2.layoutManager =layoutManager
        layoutManager.reverseLayout=true
        // adapter1 is not assigned here, so while it is null the safe calls in onMessageEvent skip
        // it.
        adapter = UserListAdapter(this,true)
        adapter!!.isLeft = true
        recy2.adapter = adapter

    }
    var adapter: UserListAdapter? = null
    var adapter1: UserListAdapter? = null

    /**
     * Runs on the main thread, so the adapters can be changed directly, and events for other
     * subjects are ignored. A join of type 0 or 1 goes to adapter and any other type to adapter1.
     * A quit removes the first member with a matching id, searching adapter before adapter1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "subjectchatadd") {
            val toJson1 = Gson().fromJson(msg.data, useronline::class.java)
            if (toJson1.subjectId==subjectId) {
                if (toJson1.type == 0 || toJson1.type == 1) {
                    adapter?.list?.add(toJson1);adapter?.notifyDataSetChanged()
                } else {
                    adapter1?.list?.add(toJson1);adapter1?.notifyDataSetChanged()
                }
            }
        }else   if (msg.type=="subjectchatquit"){
            val toJson1 = Gson().fromJson(msg.data, useronline::class.java)
            if (toJson1.subjectId==subjectId) {
                adapter?.list?.let {
                    for (i in it.indices) {
                        if (it[i].id == toJson1.id) {
                            // Returning right after removeAt stops the loop from indexing past the
                            // shortened list and removes at most one entry per quit.
                            it.removeAt(i)
                            adapter?.notifyDataSetChanged()
                            return
                        }
                    }
                }
                adapter1?.list?.let {
                    for (i in it.indices) {
                        if (it[i].id == toJson1.id) {
                            it.removeAt(i)
                            adapter1?.notifyDataSetChanged()
                            return
                        }
                    }
                }
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_quick_chat
    }

    /**
     * The remaining keyboard callbacks are not needed by this screen and do nothing.
     */
    override fun onInputTextChanged(text: String) {
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onKeyboardPop() {

    }

    override fun onKeyboardDown() {
    }

    override fun onLeftIconClicked(view: View): Boolean {
        return false
    }

    override fun onRightIconClicked(view: View): Boolean {
        return false
    }

    /**
     * Indices 0 and 1 open the photo and video pickers through MediaUtil. Index 2 opens
     * WebActivity with request code 200, and onActivityResult turns that result into an image or
     * url message.
     */
    override fun onMediaClick(index: Int) {
        if (index == 0) {
            MediaUtil.openPhotoes(this)
        } else if (index == 1) {
            MediaUtil.openVideos(this)
        } else if (index == 2) {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "我的收藏")
            startActivityForResult(intent, 200)
        }
    }

    override fun onUserDefEmoticonClicked(tag: String, uri: String) {

    }

     fun atOpt(data: QuickChatMessage){
         if (data.memberId==AppApplication.userinfo.id){
              return;
         }
         atOne.put(data.memberId,"@"+data.sendnickname)
         val selectionStart = keyboardLayout.inputEditText.selectionStart
         keyboardLayout.inputEditText.text!!.insert(selectionStart, "@"+data.sendnickname+" ")
        keyboardLayout.popKeyboard()
     }
    /**
     * Runs several independent checks: the collections result (code 200), picker results (codes 10
     * and 20) and the invite choice (code 30).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A collected image is resent with its stored content as the text field, and a url is sent
        // with its title as text; other collection types are ignored.
        if (resultCode== Activity.RESULT_OK&&requestCode==200&&data!=null){
            val model =  data.getParcelableExtra<Collections>("collectionData")
            if (model!=null){
                if (model.type=="image"){
                    isLoading = true
                    pubSubOrChatPresenter.submit(UrlList.QUICKCHAT + "/${subjectId}", listOf("type" to "image", "text" to model.content))
                }else if(model.type=="url"){
                    isLoading = true
                    pubSubOrChatPresenter.submit(UrlList.QUICKCHAT + "/${subjectId}", listOf("type" to "url", "url" to model.content,"text" to  model.title,"status" to type))
                }
            }
        }



        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                // Only the first picked item is used.
                val obtainResult = Matisse.obtainResult(data)
                val uri = obtainResult[0]
                // Videos are uploaded by URI without compression. Images are resolved to a file,
                // compressed by Luban on an io thread, and then submitted from the main thread.
                if (util.uriIsVideo(this,uri)){
                    isLoading = true
                    pubSubOrChatPresenter.submitWithVideoNew(UrlList.QUICKCHAT + "/${subjectId}",Uri.parse(uri.toString()), listOf("type" to "video","status" to type))
                }else{
                    // The try covers synchronous failures while resolving the file; compression
                    // errors reach the subscribe error callback instead, and both show the same
                    // toast.
                    try{
                        val fileByUri = UriTool.getFileByUri(this, uri)
                        if (fileByUri != null) {
                            Flowable.just(fileByUri).observeOn(Schedulers.io()).map<List<File>> {
                                Luban.with(this).load(fileByUri).get()
                            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                                isLoading = true
                                sessionFragment.setSendLoading(true)
                                pubSubOrChatPresenter.submitWithImgsNew( UrlList.QUICKCHAT + "/${subjectId}", listOf("type" to "image","status" to type), it.toMutableList(), false)

                            }, {
                                myToast("该图片已损坏")
                            })
                        }
                    }catch (e:Exception){
                        myToast("该图片已损坏")
                    }
                }
            }
            else if (requestCode==30){
                // Only the first chosen user id is invited, and a null list does nothing.
                val integerArrayListExtra = data!!.getIntegerArrayListExtra("chooseUser")
               if (integerArrayListExtra!=null){
                   val post = Fuel.post(UrlList.QUICKCHAT + "/invite/${subjectId}/${integerArrayListExtra[0]}")
                   post.response(object : ResponseDeserializable<res_general> {
                       override fun deserialize(reader: Reader) =   Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                   }) { _, _, result ->
                       result.success {
                           val errResult = result.get()
                           if (errResult.status==200){
                                 myToast(errResult.msg)
                           }else{
                               TipView.getInstance()?.show(errResult.msg, 1)
                           }
                       }
                       result.failure {
                           when(it.localizedMessage?.contains("Unable to resolve host") == true){
                               true->{
                                   TipView.getInstance()?.show("网络可能断开了", 1)
                               }
                               false->{
                                   TipView.getInstance()?.show("服务器开小差了", 1)
                               }
                           }
                       }
                   }
               }
            }
            // Images from code 20 are compressed and handed to the keyboard's emotion view instead
            // of being sent as a message.
            if (requestCode == 20) {
                val obtainResult = Matisse.obtainResult(data)
                val uri = obtainResult[0]
                try{
                    val fileByUri = UriTool.getFileByUri(this, uri)
                    if (fileByUri != null) {
                        Flowable.just(fileByUri).observeOn(Schedulers.io()).map<List<File>> {
                            Luban.with(this).load(fileByUri).get()
                        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                            val emotionV = keyboardLayout.emotionV
                            emotionV.sendImage(it)

                        }, {
                            myToast("该图片已损坏")
                        })
                    }
                }catch (e:Exception){
                    myToast("该图片已损坏")
                }
            }
        }
    }
    /**
     * Sends an image reference as text without a status field, and unlike the other send paths it
     * sets neither isLoading nor the fragment's spinner.
     */
    override fun onSendImg(img: String?) {
        pubSubOrChatPresenter.submit( UrlList.QUICKCHAT + "/${subjectId}", listOf("type" to "image", "text" to img))
    }
    /**
     * Posts a roll_back message that names message id i, with text built from the current user's
     * nickname.
     */
    fun sendRollback(i:Int){
        isLoading = true
        sessionFragment.setSendLoading(true)
        pubSubOrChatPresenter.submit(UrlList.QUICKCHAT + "/${subjectId}", listOf("type" to "roll_back", "id" to i,"text" to AppApplication.userinfo.nickname+" 撤回消息","status" to type))
    }
    /**
     * Empty text and text over 3000 characters are rejected before atOne is touched, so a rejected
     * send keeps its pending mentions.
     */
    override fun onSendButtonClicked(msg: String) {
        if (msg==""){
            myToast("内容不能为空")
            return
        }
        if (msg.length>3000){
            myToast("内容不能超过3000个字符")
            return
        }
        val toList = arrayListOf<Pair<String,Any>>()
        toList.add("type" to "text")
        toList.add( "text" to msg)
        toList.add( "status" to type)
        val list = arrayListOf<String>()
        // A stored mention is kept only if its "@nickname" text still appears. For example, atOne
        // {3:"@a", 9:"@b"} with the message "hi @b" sends atOne "9".
        atOne.forEach { (key, value) ->
            if (msg.contains(value)){
                list.add(key.toString())
            }
        }
        if (list.size>0){
            // The joined id string may be at most 199 characters; anything longer aborts the send
            // and leaves the input and atOne intact.
            if (list.joinToString(",").length>199){
                myToast("@用户太多")
                return
            }
            toList.add("atOne" to list.joinToString(","))
        }
        // Mentions and input are cleared before the request, so they are gone even if the submit
        // later fails.
        atOne.clear();
         keyboardLayout.clearInputContent()
         isLoading = true
         sessionFragment.setSendLoading(true)
         pubSubOrChatPresenter.submit( UrlList.QUICKCHAT + "/${subjectId}", toList)

    }
    var atOne: MutableMap<Int,String> = mutableMapOf()

    /**
     * Leaves this subject's socket room and stops EventBus delivery before the activity is torn
     * down.
     */
    override fun onDestroy() {
        SocketService.getInstance().leaveSubject(subjectId)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }

    override fun onSendGift(gold: Int, num: Int) {

    }

}
