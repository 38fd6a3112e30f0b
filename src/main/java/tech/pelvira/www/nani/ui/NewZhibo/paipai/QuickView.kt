/*
 * Runs a timed challenge panel: it loads a question for chanageId, runs a preparation countdown,
 * records the spoken answer with MediaRecorder, uploads the audio file and then opens a result
 * dialog. Control moves from initData to getData or start/again, then prepareS (countdown),
 * startRecord and startR (recording with a second countdown), stopRecord (upload through
 * SubmitPresenter), and onSuccess to finishC. The nextBtn label also serves as the panel's state:
 * its text decides what a click does, and countdown end listeners read the same label. When
 * isZhuchi is false, questions can also arrive as EventBus events for the same chanageId, and
 * extra time, viewing replies and rating the question are sent with Fuel.
 */
package tech.pelvira.www.nani.ui.NewZhibo.paipai

import android.content.Context
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.wang.avi.AVLoadingIndicatorView

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_groupmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.home.quick.PopArgumentFragment
import tech.pelvira.www.nani.home.quick.PopReasonFragment
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.onlineList

/**
 * Implements presenterRe so that the upload started in stopRecord reports back through onSuccess,
 * onFail and onFinnally. All views are looked up by id in the layout inflated in the constructors,
 * so every method here needs that layout in place.
 */
class QuickView : RelativeLayout ,presenterRe {
    /**
     * Non-null only while a recording is running. startR creates and configures it, and stopRecord
     * and the error paths in startR release it and set it back to null. A recorder that stays
     * non-null is reused by startR without being configured again.
     */
    var mRecorder: MediaRecorder? = null

    /**
     * Only forwards to the default implementation, so upload progress does not change the UI.
     */
    override fun onLoading(loadingKey: String, percent: Float) {
        super.onLoading(loadingKey, percent)
    }

    /**
     * Created on first use. It holds this view through a WeakReference, so a pending upload does
     * not keep a detached view alive, and results come back through the presenterRe callbacks
     * below.
     */
    val delegate by lazy {
        SubmitPresenter(WeakReference(this))
    }

     /**
      * The setter shows againBtn only when the value is true. Because it calls findViewById, it
      * must not run before the layout is inflated. initData sets it after construction, which
      * meets that rule.
      */
     var isZhuchi = false
         set(value) {
             field = value
             if (value) {
                 findViewById<LoadingButton>(R.id.againBtn).visibility = View.VISIBLE
             }else{
                 findViewById<LoadingButton>(R.id.againBtn).visibility = View.GONE
             }
         }
    /**
     * Sent with every request in this view. onMessageEvent also matches it against incoming
     * events, so it must be set (through initData) before any event or fetch is expected to work.
     */
    var chanageId:Int = 0
    /**
     * All three constructors inflate the same layout and then register for EventBus. The
     * registration is undone only in onDetachedFromWindow, so a view that is never attached and
     * detached stays registered.
     */
    constructor(context: Context?) : super(context)
    {
        inflate(context, R.layout.chanage_quick_view, this)
        EventBus.getDefault().register(this)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    {
        inflate(context, R.layout.chanage_quick_view, this)
        EventBus.getDefault().register(this)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        inflate(context, R.layout.chanage_quick_view, this)
        EventBus.getDefault().register(this)
    }

    /**
     * Called with 0 when startR begins a recording and with 1 from finishC after an upload
     * succeeds. Both calls go through a safe call, so a null listener is skipped.
     */
    var statusListener: OnItemStatusClickListener? = null
    /**
     * Sets up the panel once for a challenge: it stores the id, the isZhuchi flag and the
     * listener, shows the placeholder texts, asks the server for a current question through
     * getData, and wires every click and seek listener. Calling it again replaces the listeners,
     * but any countdown that is already running goes on.
     */
    fun initData(chanageId:Int,desStr:String,isZhuchi: Boolean,listener:OnItemStatusClickListener){

        findViewById<LoadingButton>(R.id.againBtn).setText("出题")
        this.chanageId = chanageId
        this.isZhuchi = isZhuchi
        statusListener = listener
        findViewById<MyTextView>(R.id.type).setText("流程规则")
        findViewById<MyTextView>(R.id.des).setText(desStr)
        findViewById<MyTextView>(R.id.des).textSize = 13f
        findViewById<MyTextView>(R.id.status).setText("等待主持人出题")
        getData()
        findViewById<LoadingButton>(R.id.againBtn).setOnClickListener {
                this@QuickView.again()
        }
        // The label on this button decides the action. 直接发言 starts recording, 提交 stops and
        // uploads, and any other label (开始挑战 after reset, 全部回答 after finishC) opens the result
        // dialog.
        findViewById<LoadingButton>(R.id.nextBtn).setOnClickListener {

                // The loading state is on while startR sets up the recorder and while an upload is
                // in flight. Clicks at those times are dropped, so the same action cannot start
                // twice.
                if (findViewById<LoadingButton>(R.id.nextBtn).isLoading) {
                    return@setOnClickListener
                }
                if (findViewById<LoadingButton>(R.id.nextBtn).text == "直接发言"){
                    this@QuickView.startRecord()
                }else if (findViewById<LoadingButton>(R.id.nextBtn).text == "提交") {
                    // lastClickTime is set when recording starts. A submit 2500 ms later gives
                    // 2500, which is under 3000, so only the toast is shown and recording goes on.
                    // At 3000 ms or more the recording is stopped and uploaded. A negative
                    // difference (the clock moved back) is also let through.
                    val milliseconds = System.currentTimeMillis() - lastClickTime
                    if (milliseconds >= 0 && milliseconds < 3000) {
                        myToast("时间太短(少于3s)")
                        return@setOnClickListener
                    }
                    this@QuickView.stopRecord()
                }else  {
                    // This reaches popResult directly, without the isBuy check that operateTool
                    // uses for the reply-view tool.
                    this@QuickView.popResult()
                }

        }
        // Both tool buttons go through operateTool: tag 26 buys 30 extra seconds and tag 27 buys a
        // view of other replies. The tag decides both the confirm text and the server request.
        findViewById<LinearLayout>(R.id.jiashiBtn).setOnClickListener {
            operateTool(26)
        }
        findViewById<LinearLayout>(R.id.cankaoBtn).setOnClickListener {
            operateTool(27)
        }
        findViewById<SeekBar>(R.id.slider).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Maps slider progress to stars in 20-point bands, with the upper bound included: 0
            // gives 0 stars, 1 to 20 gives 1 star, 35 gives 2 stars and 100 gives 5 stars. A value
            // above 100 leaves the rating unchanged.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                if(seekBar.progress == 0)
                {
                    findViewById<RatingBar>(R.id.rating).setRating(0f);
                }
                else if(seekBar.progress <= 20)
                {
                    findViewById<RatingBar>(R.id.rating).setRating(1f)
                }
                else if(seekBar.progress <= 40)
                {
                    findViewById<RatingBar>(R.id.rating).setRating(2f)
                }
                else if(seekBar.progress <= 60)
                {
                    findViewById<RatingBar>(R.id.rating).setRating(3f)
                }
                else if(seekBar.progress <= 80)
                {
                    findViewById<RatingBar>(R.id.rating).setRating(4f)
                }
                else if(seekBar.progress <= 100)
                {
                    findViewById<RatingBar>(R.id.rating).setRating(5f)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // The score is sent once, when the drag ends, and not on every change. The bands match
            // onProgressChanged, so the number sent equals the stars shown. Progress 0 sends
            // nothing.
            override fun onStopTrackingTouch(seekBar: SeekBar) {

                if (seekBar.progress > 0)
                {
                    if(seekBar.progress <= 20)
                    {
                        dafen(1)
                    }
                    else if(seekBar.progress <= 40)
                    {
                        dafen(2)
                    }
                    else if(seekBar.progress <= 60)
                    {
                        dafen(3)
                    }
                    else if(seekBar.progress <= 80)
                    {
                        dafen(4)
                    }
                    else if(seekBar.progress <= 100)
                    {
                        dafen(5)
                    }
                }
            }
        })

        // Starts the stars empty, whatever the slider position is.
        findViewById<RatingBar>(R.id.rating).setRating(0f)
    }

    /**
     * Cancels any recording without uploading it (stopRecord(true)), then ends the EventBus
     * registration made in the constructor.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRecord(true)
        EventBus.getDefault().unregister(this)
    }
    /**
     * Handles only the event type chanageQuick. The event's data string is parsed with Gson into
     * an argument, which becomes the new question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "chanageQuick"){
            val quickIdea: argument = Gson().fromJson(msg.data, argument::class.java)
            // Only a view with isZhuchi false and the same chanageId takes the question. Events
            // for other challenges, or for a view with isZhuchi true, are ignored.
            if (!this.isZhuchi && quickIdea.chanageId== this.chanageId){
                // reset runs before the new question is shown. It discards any recording in
                // progress and pauses the old countdown, so prepareS starts from a clean state.
                reset()
                this.argumentData = quickIdea
                prepareS()
            }
        }
    }

     /**
      * Posts num (1 to 5 from the slider) with the current question's subjectId. The outcome is
      * only shown as a tip, and nothing in the view changes.
      */
     fun dafen(num:Int){
         Fuel.post("/subject/dafen", listOf<Pair<String,Any?>>("subjectId" to this.argumentData.subjectId,"type" to num)).responseObject<res_general>(Gson(),handler = { _, _, result ->
             when(result){
                 is Result.Success -> {
                     val res = result.value
                     if (res.status == 200) {
                         util.showTip("提交成功,谢谢您的打分")

                     } else {
                         util.showTip(res.msg)

                     }
                 }

                 is Result.Failure -> {
                     val ex = result.error
                     // A failure whose message contains Unable to resolve host is treated as a
                     // lost network connection. Every other failure gets the generic server
                     // message. The other requests in this view use the same check.
                     if (ex.localizedMessage?.contains("Unable to resolve host") == true){
                         util.showTip("网络可能断开了")

                     }else{
                         util.showTip("服务器开小差了")

                     }
                 }
             }
         })
     }

     /**
      * Counts purchased 30-second extensions for the current question. startRecord adds addTimes *
      * 30 back when it works out the elapsed time, and reset sets it to 0.
      */
     var addTimes = 0

    /**
     * Asks the user to confirm a paid tool in a bottom sheet. The request is sent only when 是 is
     * chosen. On status 200, tag 26 extends the running countdown and tag 27 marks the replies as
     * bought and opens them. Any other status or failure shows only a toast.
     */
    fun operateTool(tag: Int) {
        val weakThis = WeakReference<QuickView>(this)
        var msg =
            "需要支付10论否币${if (tag == 26) "加时30s" else "查看其他人回复"},继续吗？"
        // When no top activity exists, no sheet is shown and nothing is bought.
        ActivityUtil.getInstance().topActivity
            ?.let {
                util.popBottomView(it, listOf("是", "否"), object :
                    OnItemClickListener {
                    override fun onclick(str: String, index: Int) {
                        if (str == "是") {
                            Fuel.post(
                                "/gold/quickCard",
                                listOf("type" to tag, "chanageId" to this@QuickView.chanageId)
                            ).responseObject<res_general>(Gson(),handler = { _, _, result ->
                                when(result){
                                    is Result.Success -> {
                                        val resData = result.value

                                        if (resData.status == 200) {
                                            when (tag) {
                                                26 -> {
                                                    // Counted before the countdown restarts, so a later
                                                    // startRecord includes this extension in quickTime.
                                                    addTimes += 1
                                                    var time =
                                                        findViewById<CountdownView>(R.id.countTime).remainTime
                                                    // Restarts from the current remainder plus 30 s. For
                                                    // example, 12000 ms left becomes 42000 ms.
                                                    findViewById<CountdownView>(R.id.countTime).start(
                                                        30 * 1000 + time
                                                    )
                                                    // This listener replaces the one set in prepareS or
                                                    // startR. After an extension, the countdown's end no
                                                    // longer calls cancel. It starts recording if the
                                                    // label is still 直接发言, and otherwise stops and
                                                    // uploads.
                                                    findViewById<CountdownView>(R.id.countTime)
                                                        .setOnCountdownEndListener(object :
                                                            CountdownView.OnCountdownEndListener {
                                                            override fun onEnd(cv: CountdownView) {
                                                                if (weakThis.get()?.findViewById<LoadingButton>(
                                                                        R.id.nextBtn
                                                                    )?.text == "直接发言"
                                                                ) {
                                                                    weakThis.get()
                                                                        ?.startRecord()
                                                                } else {
                                                                    weakThis.get()
                                                                        ?.stopRecord()
                                                                }
                                                            }
                                                        })
                                                    findViewById<CountdownView>(R.id.countTime)
                                                        .setOnCountdownIntervalListener(
                                                            1,
                                                            object :
                                                                CountdownView.OnCountdownIntervalListener {
                                                                override fun onInterval(
                                                                    cv: CountdownView,
                                                                    remainTime: Long
                                                                ) {
                                                                    // remainTime / 1000 is integer division, so this
                                                                    // holds for any remainder from 5000 to 5999 ms.
                                                                    // Whether the cue plays once or several times
                                                                    // depends on how often CountdownView calls
                                                                    // onInterval.
                                                                    if ((remainTime / 1000).toFloat() == 5f) {
                                                                        util.playDaojishi5(cv.context)
                                                                    }
                                                                }
                                                            })
                                                    myToast("加时成功")
                                                }
                                                27 -> {
                                                    myToast("显示回复")
                                                    // Once set, later reply-view clicks open the dialog
                                                    // without paying again (see the check after the
                                                    // sheet). reset clears it for the next question.
                                                    isBuy = true

                                                    popResult()
                                                }
                                            }
                                        } else {
                                            myToast(resData.msg)
                                        }
                                    }
                                    is Result.Failure -> {
                                        val msg = result.error.localizedMessage ?: result.error.toString()
                                        if (msg!!.contains("Unable to resolve host")){
                                            myToast("网络可能断开了")
                                        }else{
                                            myToast("服务器开小差了")
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, msg)
            }

        // This runs right after the sheet is shown, not after the user picks an option. When the
        // replies were already bought, the dialog opens at once while the confirm sheet is also on
        // screen.
        if (tag == 27) {
            if (isBuy) {
                popResult()
            }
        }
    }

    /**
     * Fetches a fresh question for chanageId. Users without an id above 0 are sent to login and
     * nothing is requested. The loading view is shown until the response arrives.
     */
    fun start() {
        if (AppApplication.userinfo.id<=0){
            util.showLogin(context)
            return
        }
        findViewById<LoadingView>(R.id.loading).visibility = View.VISIBLE
        Fuel.get("/quickSubject?chanageId=" + this.chanageId).responseObject<res_argumentlist>(Gson(),handler = { _, _, result ->
            when(result){
                is Result.Success -> {
                    val res = result.value
                    if (res.status == 200) {
                        // A question is used only when exactly one comes back. An empty list or a
                        // list of several shows the no-question tip.
                        if (res.data.size==1) {
                            argumentData = res.data[0]
                            prepareS()
                        } else {
                            util.showTip("没有题目")

                        }
                    } else {
                        util.showTip(res.msg)
                    }
                    // The loading view is hidden on every path, success or failure.
                    findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                }
                is Result.Failure -> {
                    val msg = result.error.localizedMessage ?: result.error.toString()
                    if (msg!!.contains("Unable to resolve host")){
                        util.showTip("网络可能断开了")
                    }else{
                        util.showTip("服务器开小差了")
                    }
                    findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Shows the loaded argumentData and starts the preparation countdown. If that countdown ends
     * before recording starts, cancel gives up the challenge. Callers must set argumentData first:
     * getData, start and onMessageEvent all do this.
     */
    fun prepareS(){
        // The online list is set up only the first time, while it is still hidden. Later calls
        // only clear it.
        if (findViewById<onlineList>(R.id.recy).visibility == View.GONE) {
            findViewById<onlineList>(R.id.recy)
                .setData("/chanage/quick", chanageId, "quick", object :
                    OnItemClickListenerOnline {
                    override fun onclick(onlineuser: chanagemember) {

                    }
                }
                )
            findViewById<onlineList>(R.id.recy).visibility = View.VISIBLE
        }
        // Cleared on every new question, so entries from the previous question are not shown.
        findViewById<onlineList>(R.id.recy).clearData()
        findViewById<LoadingButton>(R.id.nextBtn).setText("直接发言")
        findViewById<MyTextView>(R.id.status).setText("倒计时结束自动放弃挑战")

        findViewById<MyTextView>(R.id.status).setTextColor(context.getColor(R.color.lighterColor))
        // The reply-view tool is offered only when the question has replies.
        if (argumentData.reply > 0) {
            findViewById<LinearLayout>(R.id.cankaoBtn).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.cankao).setText(argumentData.reply.toString() + "回复参考")
        } else {
            findViewById<LinearLayout>(R.id.cankaoBtn).visibility = View.GONE
        }
        if (argumentData.scores > 0){
            findViewById<MyTextView>(R.id.rateText).setText(argumentData.scores.toString()+"分")
        }else{
            findViewById<MyTextView>(R.id.rateText).setText("给辩题打分")
        }
        findViewById<MyTextView>(R.id.subjectText).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rateDiv).visibility = View.VISIBLE
        findViewById<LoadingButton>(R.id.nextBtn).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.jiashiBtn).visibility = View.VISIBLE
        findViewById<CountdownView>(R.id.countTime).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.status1).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.lineAn).visibility = View.GONE
        val str =
            "来自主题：" + argumentData.title
        findViewById<MyTextView>(R.id.subjectText).setText(str)

        // 添加主题内容
        if (util.isEmpty(argumentData.conditionText)){
            findViewById<MyTextView>(R.id.des).setText(argumentData.text)
            findViewById<MyTextView>(R.id.des).textSize = 18f
            // The countdown allows one second for every three characters of title and text, plus
            // 60 s, using integer division. A 12-character title with 48 characters of text gives
            // 60 / 3 + 60 = 80 s, or 80000 ms. A total of 31 characters gives 10 + 60 = 70 s.
            findViewById<CountdownView>(R.id.countTime).start(
                ((argumentData.title.length + argumentData.text.length) / 3 + 60) * 1000L
            )
            findViewById<MyTextView>(R.id.type).setText("请论证")


            util.showTip("请准备论证")

        }else {
            // A question with conditionText is answered as a rebuttal. The same formula uses
            // conditionText instead of text, and the later upload goes to a different endpoint.
            findViewById<MyTextView>(R.id.des).setText(argumentData.conditionText)
            findViewById<MyTextView>(R.id.des).textSize = 14f
            findViewById<CountdownView>(R.id.countTime).start(
                ((argumentData.title.length + argumentData.conditionText.length) / 3 + 60) * 1000L
            )
            findViewById<MyTextView>(R.id.type).setText("请反驳")


           util.showTip("请准备反驳")


        }

        val weakThis = WeakReference<QuickView>(this)
        // Reaching zero before recording starts gives up the challenge. startR and the extra-time
        // tool replace this listener.
        findViewById<CountdownView>(R.id.countTime).setOnCountdownEndListener(object :
            CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView) {
                weakThis.get()?.cancel()
            }
        })

        findViewById<CountdownView>(R.id.countTime).setOnCountdownIntervalListener(
            1,
            object : CountdownView.OnCountdownIntervalListener {
                override fun onInterval(cv: CountdownView, remainTime: Long) {
                    // Plays the five-second cue. It uses the same integer check as in operateTool
                    // and startR.
                    if ((remainTime / 1000).toFloat() == 5f) {
                        util.playDaojishi5(cv.context)
                    }
                }

            })
    }

    /**
     * Ends the challenge in the view only. It pauses and hides the countdown and hides the record
     * and extra-time buttons. No request is sent, and the recorder is not touched.
     */
    fun cancel() {
        findViewById<MyTextView>(R.id.status).setText("已放弃挑战")



        findViewById<CountdownView>(R.id.countTime).pause()
        findViewById<CountdownView>(R.id.countTime).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.lineAn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.jiashiBtn).visibility = View.GONE
        findViewById<LoadingButton>(R.id.nextBtn).visibility = View.GONE
    }

    /**
     * Starts as an empty argument and is replaced by getData, start or onMessageEvent. dafen,
     * popResult, startRecord and stopRecord read it without checking whether a question was
     * loaded.
     */
    var argumentData: argument = argument()
    /**
     * Seconds spent before recording began, worked out in startRecord and sent with the upload.
     */
    var quickTime :Float = 0f
    /**
     * Path of the current recording. startR sets it, and stopRecord measures and uploads that
     * file.
     */
    var filePath :String = ""
    /**
     * Discards the current attempt and requests a new question. It is wired to againBtn, which the
     * isZhuchi setter shows only when isZhuchi is true.
     */
    fun again() {
        reset()
        start()
    }

    /**
     * Returns the panel to its pre-question state: the extension count is zeroed, any recording is
     * dropped without upload, the label becomes 开始挑战, the stars are emptied, the countdown is
     * paused and isBuy is cleared. Visibility of the other views is left as it was.
     */
    fun reset() {
        addTimes = 0


        // The cancel flag releases the recorder without uploading the file.
        stopRecord(true)

        findViewById<LoadingButton>(R.id.nextBtn).setText("开始挑战")
        findViewById<RatingBar>(R.id.rating).setRating(0f);
        findViewById<CountdownView>(R.id.countTime).pause();
        isBuy = false;
    }

    /**
     * Opens the result dialog that matches the question's kind. An empty conditionText opens
     * PopArgumentFragment with subjectId (0 when null) and the question id. Otherwise
     * PopReasonFragment opens with the id only.
     */
    fun popResult(){
        if (util.isEmpty(argumentData.conditionText)){
                val dialogDuibi = PopArgumentFragment(
                        argumentData.subjectId ?: 0,
                        argumentData.id
                    )
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state. When no top activity exists, nothing is shown.
            ActivityUtil.getInstance().topActivity
                ?.supportFragmentManager
                ?.beginTransaction()
                ?.add(dialogDuibi, "dialog11")
                ?.commitAllowingStateLoss()
        }else{
            val dialogDuibi = PopReasonFragment(
                    argumentData.id
                )
            ActivityUtil.getInstance().topActivity
                ?.
                supportFragmentManager
                ?.beginTransaction()
                ?.add(dialogDuibi, "dialog22")
                ?.commitAllowingStateLoss()
        }
    }

    /**
     * Runs after a successful upload. It changes the label to 全部回答, so the next nextBtn click
     * opens results, hides the countdown and tool views, opens the result dialog, and notifies the
     * listener.
     */
    fun finishC(){
        findViewById<LoadingButton>(R.id.nextBtn).setText("全部回答")


        findViewById<LinearLayout>(R.id.status1).visibility = View.GONE
        findViewById<CountdownView>(R.id.countTime).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.lineAn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.cankaoBtn).visibility = View.GONE


        findViewById<LinearLayout>(R.id.jiashiBtn).visibility = View.GONE




        popResult()


        // The value 1 tells the listener that the answer was submitted. startR sends 0 when
        // recording begins.
        statusListener?.onclick(1)


    }


    /**
     * True once the replies were paid for in this round. Only operateTool reads it.
     */
    var isBuy = false
    /**
     * Time when the current recording started. It starts at construction time and is reset in
     * startR, and nextBtn uses it for the three-second minimum.
     */
    var lastClickTime : Long = System.currentTimeMillis()
    /**
     * Ends any recording and pauses the countdown. With the default isCancel false and a stop that
     * worked, it uploads filePath. With no active recorder, stop and release are skipped but the
     * upload branch still runs. reset, onDetachedFromWindow, the submit button and the countdown
     * end listeners all call it.
     */
    fun stopRecord(isCancel:Boolean = false){
        var stopFailed = false
        try {
            // stop() can throw, for example when recording is stopped almost at once. The error is
            // shown, nothing is uploaded, and mRecorder is released and cleared either way.
            mRecorder?.stop()
        }catch (e:java.lang.Exception){
            myToast("停止录音失败")
            stopFailed = true
        }
        mRecorder?.release()
        mRecorder = null
        // Pausing here keeps the countdown's end listener from firing again after the recording
        // has already stopped.
        findViewById<CountdownView>(R.id.countTime).pause()

        // Only a non-cancel stop that succeeded uploads. The loading state set here is cleared by onFinnally.
        if (!isCancel && !stopFailed) {
            findViewById<LoadingButton>(R.id.nextBtn).setLoading(true)
            // The duration is read from the file just written and sent as seconds, together with
            // quickTime.
            var time = MediaUtil.getAudioDuration(filePath)
            // An empty conditionText means the answer is an argument, posted to SUBARGUMENTS with
            // subjectId and argusId. Otherwise it is a rebuttal, posted to ADDREASONS with
            // argumentId. Both mark the upload as audio and as quick.
            if(util.isEmpty(argumentData.conditionText)) {


                delegate.submitWithImgsNew(
                    UrlList.SUBARGUMENTS,
                    listOf(
                        "subjectId" to argumentData.subjectId,
                        "chanageId" to this.chanageId,
                        "quickTime" to quickTime,
                        "seconds" to time,
                        "argusId" to argumentData.id,
                        "conditionType" to "audio",
                        "isQuick" to 1
                    ),
                    listOf(
                        File(filePath)
                    )
                )
            }else{


                delegate.submitWithImgsNew(
                    UrlList.ADDREASONS,
                    listOf(
                        "textType" to "audio",
                        "chanageId" to chanageId,
                        "quickTime" to quickTime,
                        "argumentId" to argumentData.id,
                        "type" to 1,
                        "seconds" to time,
                        "isQuick" to 1
                    ),
                    listOf(
                        File(filePath)
                    ),

                    )
            }
        }
    }
    /**
     * Records how long the user prepared, then asks for the microphone and storage permissions.
     * Recording starts in startR only when every requested permission is granted. Otherwise a tip
     * explains that voice input needs them.
     */
    fun startRecord(){

        if(util.isEmpty(argumentData.conditionText)) {
         // This is the full preparation time minus the time left, plus 30 s for each extension.
         // For a 12-character title, 48 characters of text, 50000 ms left and one extension: 60 +
         // 20 - 50 + 30 = 60 s spent. The division here is by 3f, so fractions are kept.
         quickTime =  60 + (argumentData.title.length + argumentData.text.length) / 3f - findViewById<CountdownView>(R.id.countTime).remainTime/ 1000f+ addTimes * 30
        }else{
           quickTime =  60 + (argumentData.title.length + argumentData.conditionText.length) / 3f - findViewById<CountdownView>(R.id.countTime).remainTime/ 1000f+ addTimes * 30

        }

         // The callback acts only on onGranted, so a denial produces no message here.
         XXPermissions.with(context)
             .permission(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
             .request(object : OnPermissionCallback {
                 override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                     if (allGranted) {
                         startR()
                     } else {
                         util.showTip(
                             "需开启麦克风，储存权限,否则语音功能无法使用",
                             1
                         )
                     }
                 }
             })
    }

    /**
     * Starts the actual recording into a new file under the app's external apk folder. It sets the
     * label to 提交, starts a 120-second answer countdown that uploads when it ends, and tells the
     * server the attempt began. Every failure before recording starts clears the loading state and
     * returns.
     */
    fun startR(){
        // The listener hears 0 before any setup step. It is not called again if a later step
        // fails.
        statusListener?.onclick(0)
        findViewById<LoadingButton>(R.id.nextBtn).setLoading(true)
        val file = // 路径可以自定义
            AppApplication.getInstance().applicationContext.getExternalFilesDir("apk")!!
                .absolutePath
        val path = File(file)
        // When the folder does not exist, nothing is recorded and the label stays as it was.
        if (!path.exists()) {
            util.showTip("创建文件失败")
            findViewById<LoadingButton>(R.id.nextBtn).setLoading(false)
            return
        }
        // 随机生成文件的名称
        filePath = file + File.separator + util.Random(10) + ".mp3"
        // Source, format, encoder and output file are set only on a newly created recorder. The
        // order must stay as written, because MediaRecorder requires the audio source before the
        // output format, and both before prepare.
        if (mRecorder == null) {
            mRecorder = MediaRecorder()
            try {
                mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            } catch (e: RuntimeException) {
                util.showTip("设置麦克风失败")
                mRecorder?.release()
                mRecorder = null
                findViewById<LoadingButton>(R.id.nextBtn).setLoading(false)

                return
            }
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mRecorder!!.setOutputFile(filePath)
        }
        try {
            mRecorder!!.prepare()
            mRecorder!!.start()
            // Start time for the three-second minimum that the submit click checks.
            lastClickTime = System.currentTimeMillis()
        } catch (e: Exception) {
            util.showTip("录音出现异常")
            mRecorder?.release()
            mRecorder = null
            findViewById<LoadingButton>(R.id.nextBtn).setLoading(false)
            return
        }
        util.showTip("已开启录音,请发言...")

        findViewById<AVLoadingIndicatorView>(R.id.lineAn).visibility = View.VISIBLE
        findViewById<MyTextView>(R.id.status).setText("已开启录音,请发言...")
        findViewById<LoadingButton>(R.id.nextBtn).setText("提交")


        findViewById<MyTextView>(R.id.status).setTextColor(context.getColor(R.color.orange))

        // The answer may last at most 120000 ms (2 minutes). This replaces whatever preparation
        // time was left.
        findViewById<CountdownView>(R.id.countTime).start(120000)
        val weakThis = WeakReference<QuickView>(this)
        // When time runs out, the answer is stopped and uploaded as if 提交 had been pressed.
        findViewById<CountdownView>(R.id.countTime).setOnCountdownEndListener(object :
            CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView) {
                weakThis.get()?.stopRecord()
            }
        })
        findViewById<CountdownView>(R.id.countTime).setOnCountdownIntervalListener(
            1,
            object : CountdownView.OnCountdownIntervalListener {
                override fun onInterval(cv: CountdownView, remainTime: Long) {
                    if ((remainTime / 1000).toFloat() == 5f) {
                        util.playDaojishi5(cv.context)
                    }
                }

            })
        // Cleared so that the 提交 click is accepted. The earlier setLoading(true) blocked repeat
        // clicks only during setup.
        findViewById<LoadingButton>(R.id.nextBtn).setLoading(false)
        // Tells the server that this attempt started. A non-200 status only shows a toast, and a
        // failure is ignored, so recording goes on either way.
        Fuel.get("/chanageQuickStart?chanageId=" + this.chanageId).responseObject<res_groupmessage>(Gson(),handler = { _, _, result ->
            when(result){
                is Result.Success -> {
                    val res = result.value
                    if (res.status != 200) {
                        myToast(res.msg)
                    }
                }
                is Result.Failure -> {
                }
            }
        })
    }

    /**
     * Called by SubmitPresenter when the upload is accepted, and moves the panel to its finished
     * state.
     */
    override fun onSuccess(item: returnData) {
        myToast("出击成功")
        finishC()
    }

    /**
     * Shows the upload error. The label stays 提交, so the user can try again.
     */
    override fun onFail(msg: String) {
        myToast(msg)

    }

    /**
     * Runs after the upload, whether it worked or not, and clears the loading state set in
     * stopRecord.
     */
    override fun onFinnally() {
        findViewById<LoadingButton>(R.id.nextBtn).setLoading(false)
    }


    /**
     * Every toast in this view goes through util.showTip.
     */
    fun myToast(str:String){
        util.showTip(str)
    }

    /**
     * Loads the question already running for chanageId, if there is one, and shows it through
     * prepareS. Unlike start, it needs no login check and shows nothing on failure.
     */
    fun getData(){
        Fuel.get("/chanageQuickInfo?chanageId=" + this.chanageId).responseObject<res_argumentlist>(Gson(),handler = { _, _, result ->
            when(result){
                is Result.Success -> {
                    val res = result.value
                    if (res.status == 200) {
                        // Takes the first question whenever the list is not empty. start, by
                        // contrast, requires exactly one.
                        if (res.data.size>0) {
                            this.argumentData = res.data[0]
                            this.prepareS()
                        }
                    } else {
                        util.showTip(res.msg)

                    }
                }
                is Result.Failure -> {
                }
            }
        })
    }

}
