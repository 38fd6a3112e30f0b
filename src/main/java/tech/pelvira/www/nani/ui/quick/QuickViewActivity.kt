/*
 * Runs a timed speaking exercise: it fetches one topic, counts down a preparation time, records
 * the user's spoken answer with the microphone, uploads the audio file and then shows other users'
 * responses. The text on nextBtn works as the state of the exercise. "直接发言" means the user is
 * still preparing, "提交" means recording is in progress, and any other text means the answer has
 * been submitted. Countdown end listeners move the flow forward on their own: preparation ends and
 * recording starts, then the speaking time ends and the recording is stopped and submitted. Upload
 * results come back through the presenterRe callbacks. Paid tools can extend the countdown or
 * reveal replies, and the topic can also be rated.
 */
package tech.pelvira.www.nani.ui.quick

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaRecorder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.tauth.Tencent
import com.wang.avi.AVLoadingIndicatorView

import java.io.File
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.ui.fragments.LibraryListFragment
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.PermissionInterceptor
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.StatusBarUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView

/**
 * The class implements presenterRe so that SubmitPresenter can report upload outcomes back through
 * onSuccess, onFail and onFinnally.
 */
class QuickViewActivity : BaseActivity(),presenterRe{

    /**
     * The recorder is non-null only between a successful startR and the next stopRecord. Both
     * error paths in startR release it and set it back to null.
     */
    var mRecorder: MediaRecorder? = null
    /**
     * Holds the seconds of preparation used, computed in startRecord and sent with the upload as
     * "quickTime".
     */
    var quickTime = 0f
    /**
     * Starts as an empty argument and is replaced in start() when the server returns exactly one
     * topic. Every text, length and id used later is read from this value.
     */
    var argumentData = argument()
    /**
     * Counts how many 30-second extensions were bought for the current topic. startRecord adds 30
     * s per extension back into quickTime, because each extension also raised the countdown's
     * remaining time.
     */
    var addTimes = 0
    /**
     * Created lazily on first submit. The presenter holds only a weak reference to the activity,
     * so a pending upload does not keep a destroyed activity alive.
     */
    val delegate_2: SubmitPresenter by lazy { SubmitPresenter(WeakReference(this)) }
    /**
     * Stays 0 unless an item is picked in popZhixun. It is sent as "chooseReasonTypeId" only on
     * the rebuttal upload.
     */
    var chooseReasonTypeId = 0
    /**
     * Set after the reveal-replies tool succeeds, so later taps open the replies without another
     * paid request. reset clears it for the next topic.
     */
    var isBuy = false
    /**
     * Path of the current recording. startR assigns it and stopRecord reads it to measure the
     * duration and attach the file.
     */
    var filePath = ""

    /**
     * Set again when recording actually starts. A "提交" tap within 3000 ms of that moment is
     * rejected as too short.
     */
    var lastClickTime = System.currentTimeMillis()

    override fun initData() {
        // Draws the content behind the system bars. The transparent colours and setPaddingSmart
        // then keep the content clear of the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.navigationBarColor = getColor(R.color.trans)
        window.statusBarColor = getColor(R.color.trans)
        StatusBarUtil.setPaddingSmart(this,findViewById<ConstraintLayout>(R.id.content11))
        findViewById<Button>(R.id.startBtn).setOnClickListener { start() }
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.cancelBtn).setOnClickListener { cancel() }
        findViewById<LinearLayout>(R.id.againBtn).setOnClickListener { again() }
        findViewById<LoadingButton>(R.id.nextBtn).setOnClickListener {
            // Ignores taps while a recording is starting or an upload is in flight. Both startR
            // and stopRecord set isLoading.
            if(findViewById<LoadingButton>(R.id.nextBtn).isLoading){
                return@setOnClickListener
            }
            // Chooses the action from the button's current label: the preparation label starts
            // recording early, "提交" stops and submits, and any other label (set by finishC) opens
            // the results.
            if(findViewById<LoadingButton>(R.id.nextBtn).text=="直接发言"){
                startRecord()
            }else if(findViewById<LoadingButton>(R.id.nextBtn).text=="提交"){
                val interval = System.currentTimeMillis()-lastClickTime
                // The interval >= 0 check also lets the tap through if the clock went backwards.
                // Example: a tap 2500 ms after recording began is rejected, while a tap at 3200 ms
                // submits.
                if(interval>=0&&interval<3000){
                    myToast("时间太短(少于3s)")
                    return@setOnClickListener
                }
                stopRecord()
            }else{
                popResult()
            }
        }
        // contentC is two screens tall. start() slides it up by one screen height to show the
        // exercise half, and cancel() slides it back to 0.
        findViewById<LinearLayout>(R.id.contentC).layoutParams.height = ScreenUtil.getScreenHeightPxExtNav(this) * 2
        findViewById<RelativeLayout>(R.id.content).layoutParams.height =
            ScreenUtil.getScreenHeightPxExtNav(this)
        findViewById<LinearLayout>(R.id.view1).layoutParams.height =
            ScreenUtil.getScreenHeightPxExtNav(this)

        findViewById<LinearLayout>(R.id.recordBtn).setOnClickListener{
            startActivity(Intent(this,QuickRecordActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.recordBtn1).setOnClickListener{
            // A user id of 0 or less is treated as not logged in. The login prompt is shown
            // instead of opening the page.
            if(AppApplication.userinfo.id<=0){
                util.showLogin(this)
                return@setOnClickListener
            }
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra("shareTitle",AppApplication.userinfo.nickname+"的极速出击")
            // The shared page URL is built from the static H5 domain plus the user id, and the
            // title comes from the user's nickname.
            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/quick/"+AppApplication.userinfo.id)
            startActivity(intent)
        }
        // Tag 26 is the extension tool and tag 27 reveals replies. Both go through operateTool's
        // paid request.
        findViewById<LinearLayout>(R.id.jiashiBtn).setOnClickListener { operateTool(26) }
        findViewById<LinearLayout>(R.id.cankaoBtn).setOnClickListener { operateTool(27) }
        findViewById<LinearLayout>(R.id.zhixunBtn).setOnClickListener { popZhixun() }
        findViewById<SeekBar>(R.id.slider).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps slider progress to stars in bands of 20: 0 gives 0 stars, 1–20 gives 1
                // star, 21–40 gives 2 stars, and so on up to 81–100 giving 5 stars. Example:
                // progress 35 shows 2 stars.
                if(seekBar.progress==0){
                    findViewById<RatingBar>(R.id.rating).rating =0f
                }else if(seekBar.progress<=20){
                    findViewById<RatingBar>(R.id.rating).rating =1f
                }else if(seekBar.progress<=40){
                    findViewById<RatingBar>(R.id.rating).rating =2f
                }else if(seekBar.progress<=60){
                    findViewById<RatingBar>(R.id.rating).rating =3f
                }else if(seekBar.progress<=80){
                    findViewById<RatingBar>(R.id.rating).rating =4f
                }else if(seekBar.progress<=100){
                    findViewById<RatingBar>(R.id.rating).rating =5f
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The score is sent only when the finger is released and progress is above 0, so
                // dragging does not post a request on every change. Progress 0 sends nothing.
                if(seekBar.progress>0){
                    if(seekBar.progress<=20){
                        dafen(1)
                    }else if(seekBar.progress<=40){
                        dafen(2)
                    }else if(seekBar.progress<=60){
                        dafen(3)
                    }else if(seekBar.progress<=80){
                        dafen(4)
                    }else if(seekBar.progress<=100){
                        dafen(5)
                    }
                }
            }
        })
        findViewById<RatingBar>(R.id.rating).rating =0f
    }


    /**
     * Posts the 1–5 score for the current subjectId and only shows a tip with the outcome. No
     * local state changes, so the same topic can be rated more than once.
     */
    fun dafen(num:Int) {
        Fuel.post("/subject/dafen", arrayListOf("subjectId" to argumentData.subjectId, "type" to num))
            .responseObject<res_general> { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.value

                        if (data.status == 200) {
                           util.showTip("提交成功,谢谢您的打分")

                        } else {
                           util.showTip(data.msg)

                        }
                    }
                    is Result.Failure -> {
                        // A message containing "Unable to resolve host" is taken to mean the
                        // network is down. Every other failure shows the generic server message.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                           util.showTip("网络可能断开了")
                        } else {
                            util.showTip("服务器开小差了")
                        }
                    }
                }

            }
    }

    /**
     * Shows the code image in a bottom sheet, and its share button opens showShare.
     */
    fun showCode(){
        val layout: View = LayoutInflater.from(this).inflate(R.layout.smallcode_share,
            window.decorView as ViewGroup, false)
        layout.findViewById<LinearLayout>(R.id.shareBtn).setOnClickListener{
            showShare()
        }
        val popBottomCustomView = util.popBottomCustomView(this, layout)
        // Makes the bottom sheet's own background transparent so the inflated layout's shape shows
        // through.
        WeakReference(popBottomCustomView).get()?.window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(R.color.trans)

    }

    fun showShare() {
        val layout: View = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop,
            window.decorView as ViewGroup, false)
        val recyclerView = layout.findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Copies the decoded drawable into a new bitmap. The copy is saved to a file for the QQ
        // shares and passed directly to the WeChat shares.
        val screenShotBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.smallcode))
        val shareImgUrl = util.saveBitmap("screenCut.png",screenShotBitmap,this)
        // Without a saved file neither QQ option has a path to send, so the share list is never
        // shown.
        if (shareImgUrl==null){
            myToast("保存图片失败")
            return
        }
        val adapter = SelectItemAdapter(this, null, arrayListOf(selectitem("分享给微信好友", R.drawable.share_weixin),
            selectitem("分享到朋友圈", R.drawable.share_friends),
            selectitem("分享给qq好友", R.drawable.qq),
            selectitem("分享到qq空间", R.drawable.qq_zone)), object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                when (text) {
                    "分享到qq空间" -> {
                        // Qzone takes a list of image paths under "imageUrl", while the QQ friend
                        // share below takes a single path under "imageLocalUrl".
                        val params = Bundle().apply {
                            putInt("req_type", 3)
                            val imageUrls = ArrayList<String>().apply {
                                add(shareImgUrl)
                            }
                            putStringArrayList("imageUrl", imageUrls)
                        }
                        val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                            this@QuickViewActivity,
                            "tech.pelvira.www.nani.fileprovider")
                        mTencent.publishToQzone(this@QuickViewActivity, params, BaseUiListener())
                    }
                    "分享给qq好友" -> {
                        val params = Bundle().apply {
                            putInt("req_type", 5)
                            putString("imageLocalUrl",
                                shareImgUrl)
                            putString("appName", "论否 app")
                        }
                        val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                            this@QuickViewActivity,
                            "tech.pelvira.www.nani.fileprovider")
                        mTencent.shareToQQ(this@QuickViewActivity, params, BaseUiListener())

                    }

                    "分享给微信好友" -> {

                        // Builds a 100-pixel-wide thumbnail that keeps the aspect ratio using
                        // integer maths. Example: a 400×600 image gives 100×(100·600/400) =
                        // 100×150.
                        val thumb =Bitmap.createScaledBitmap(screenShotBitmap,100,100*screenShotBitmap.height/screenShotBitmap.width,true)

                        WXShareManager(this@QuickViewActivity).sharePictureToWX( WXImageObject(screenShotBitmap),thumb,
                            false)

                    }
                    "分享到朋友圈" -> {
                        val thumb =Bitmap.createScaledBitmap(screenShotBitmap,100,100*screenShotBitmap.height/screenShotBitmap.width,true)

                        // Same as the friend share, except the last argument is true, which
                        // selects the other WeChat target (the moments feed) listed in the menu.
                        WXShareManager(this@QuickViewActivity).sharePictureToWX( WXImageObject(screenShotBitmap),thumb,
                            true)

                    }
                }
            }

        })
        recyclerView.adapter = adapter
        util.popBottomCustomView(this, layout)
    }

    fun operateTool(tag: Int) {
        // Once replies are bought for this topic they are shown directly, without charging again.
        if (tag == 27 && isBuy) {
            popResult()
            return
        }
        Fuel.post("/gold/quickCard", listOf("type" to tag))
            .responseObject<res_general> { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.value

                        if (data.status == 200) {
                            when (tag) {
                                26 -> {
                                    // Counted first so that a later startRecord can subtract these
                                    // 30 s from the preparation time it reports.
                                    addTimes += 1
                                    val remaintime = findViewById<CountdownView>(R.id.countTime).remainTime
                                    // Restarts the countdown with 30000 ms more than it had left.
                                    // Example: 12000 ms remaining becomes 42000 ms.
                                    findViewById<CountdownView>(R.id.countTime).start(remaintime + 30000)
                                    val reference = WeakReference(this)
                                    // The end listener is set again here because the extension may
                                    // be bought in either phase. It starts recording if the label
                                    // still shows the preparation text, and otherwise stops and
                                    // submits.
                                    findViewById<CountdownView>(R.id.countTime).setOnCountdownEndListener(object :
                                        CountdownView.OnCountdownEndListener {
                                        override fun onEnd(cv: CountdownView) {
                                            if (reference.get()?.findViewById<LoadingButton>(R.id.nextBtn)?.text == "直接发言") {
                                                reference.get()?.startRecord()
                                            } else {
                                                reference.get()?.stopRecord()
                                            }
                                        }
                                    })
                                    findViewById<CountdownView>(R.id.countTime).setOnCountdownIntervalListener(1,
                                        object : CountdownView.OnCountdownIntervalListener {
                                            override fun onInterval(cv: CountdownView, remainTime: Long) {
                                                // Integer division truncates to whole seconds, so
                                                // the 5-second cue condition holds for any remaining
                                                // time from 5000 to 5999 ms.
                                                if ((remainTime / 1000).toFloat() == 5f) {
                                                    util.playDaojishi5(cv.context)
                                                }
                                            }
                                        })
                                    myToast("加时成功")
                                }
                                27 -> {
                                    myToast("显示回复")
                                    isBuy = true
                                    popResult()
                                }
                            }

                        } else {
                            myToast(data.msg)
                        }
                    }
                    is Result.Failure -> {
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
     * Pausing the countdown keeps its end listener from starting or stopping a recording after the
     * screen is gone. stopRecord(true) releases the recorder without uploading.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<CountdownView>(R.id.countTime).pause()
        stopRecord(true)
    }

    fun start() {
        // Logged-out users get the login prompt and the panel does not slide.
        if(AppApplication.userinfo.id<=0){
            util.showLogin(this)
            return
        }
        findViewById<LinearLayout>(R.id.againBtn).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.cancelBtn).visibility = View.VISIBLE
        val contentCT = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.contentC),
            "translationY",
            -ScreenUtil.getScreenHeightPx(this).toFloat()).setDuration(200)
        AnimatorSet().apply {
            play(contentCT)
            start()
        }
        // Puts the button into the preparation state before the topic arrives, so an early tap
        // starts recording.
        findViewById<LoadingButton>(R.id.nextBtn).text = "直接发言"
        findViewById<MyTextView>(R.id.status).text = "倒计时结束后开始发言"
        findViewById<MyTextView>(R.id.status).setTextColor(getColor(R.color.lighterColor))
        findViewById<LoadingView>(R.id.loading).visibility = View.VISIBLE
        Fuel.get("/quickSubject")
            .responseObject<res_argumentlist> { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.value

                        if (data.status == 200) {
                            // Only a response with exactly one topic is accepted. An empty or
                            // larger list is treated as no topic and the panel slides back.
                            if (data.data.size == 1) {
                                argumentData = data.data[0]
                                prepareS()
                            } else {
                                util.showTip("没有题目")
                                cancel()
                            }
                        } else {
                            util.showTip(data.msg)
                        }
                        // The loading view is hidden on every outcome, including a non-200 status.
                        findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                    }
                    is Result.Failure -> {
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            util.showTip("网络可能断开了")
                        } else {
                            util.showTip("服务器开小差了")
                        }
                        findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                    }
                }
            }
    }

    /**
     * An empty conditionText means an argument task, and a non-empty one means a rebuttal task.
     * popResult, stopRecord and startRecord repeat this same test to pick the fragment, endpoint
     * and time base.
     */
    fun prepareS() {
        // The reveal-replies tool is offered only when the topic has at least one reply.
        if (argumentData.reply > 0) {
            findViewById<LinearLayout>(R.id.cankaoBtn).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.cankao).text = "${argumentData.reply}回复可参考"
        } else {
            findViewById<LinearLayout>(R.id.cankaoBtn).visibility = View.GONE
        }
        if (argumentData.scores > 0) {
            findViewById<MyTextView>(R.id.rateText).text = "${argumentData.scores}分"
        } else {
            findViewById<MyTextView>(R.id.rateText).text = "给辩题打分"
        }
        findViewById<MyTextView>(R.id.subjectText).text = "主题：${argumentData.title}"
        if(util.isEmpty(argumentData.conditionText)){
            findViewById<MyTextView>(R.id.des).text = argumentData.text
            findViewById<MyTextView>(R.id.des).setTextSize(20f)
            // Preparation time is one second per three characters of title plus text (integer
            // division), plus 60 s. Example: 10 + 50 characters give 60/3 + 60 = 80 s, so 80000
            // ms.
            findViewById<CountdownView>(R.id.countTime).start(((argumentData.title.length + argumentData.text.length)/3+60) * 1000L)
            findViewById<MyTextView>(R.id.type).text="请论证"
            util.showTip("请准备论证",0)
        }else{
            // Only a rebuttal task offers the picker whose choice becomes chooseReasonTypeId.
            findViewById<LinearLayout>(R.id.zhixunBtn).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.des).text = argumentData.conditionText
            findViewById<MyTextView>(R.id.des).setTextSize(14f)
            // Uses the same formula as above, but counts the conditionText length instead of the
            // text length.
            findViewById<CountdownView>(R.id.countTime).start(((argumentData.title.length + argumentData.conditionText.length)/3+60) * 1000L)
            findViewById<MyTextView>(R.id.type).text="请反驳"
            util.showTip("请准备反驳",0)
        }

        // Holding the activity weakly in the listener keeps the countdown from keeping a closed
        // screen alive. A cleared reference makes the callbacks do nothing.
        val reference = WeakReference(this)
        findViewById<CountdownView>(R.id.countTime).setOnCountdownEndListener(object :
            CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView) {
                // When preparation runs out, recording starts on its own, exactly as if the user
                // had tapped the button.
                reference.get()?.startRecord()
            }
        })
        findViewById<CountdownView>(R.id.countTime).setOnCountdownIntervalListener(1,
            object : CountdownView.OnCountdownIntervalListener {
                override fun onInterval(cv: CountdownView, remainTime: Long) {
                    if ((remainTime / 1000).toFloat() == 5f) {
                        util.playDaojishi5(cv.context)
                    }
                }
            })
    }

    /**
     * Hides the round controls and clears all per-topic state before sliding the panel back to its
     * first screen.
     */
    fun cancel() {
        findViewById<LinearLayout>(R.id.againBtn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.cancelBtn).visibility = View.GONE
        reset()
        val contentCT = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.contentC),
            "translationY",
            0f).setDuration(200)

        AnimatorSet().apply {
            play(contentCT)
            start()
        }

    }

    /**
     * reset releases any recorder and pauses the countdown, then start fetches a fresh topic.
     */
    fun again() {
        reset()
        start()
    }

    /**
     * Returns every per-topic field and view to its pre-start state. It also discards any
     * recording in progress without uploading it.
     */
    fun reset() {
        addTimes = 0
        chooseReasonTypeId = 0
        findViewById<LinearLayout>(R.id.zhixunBtn).visibility = View.GONE
        findViewById<MyTextView>(R.id.miuwu).text = "选择谬误"
        findViewById<LinearLayout>(R.id.status1).visibility = View.VISIBLE
        stopRecord(true)
        findViewById<LoadingButton>(R.id.nextBtn).text = "直接发言"
        findViewById<RatingBar>(R.id.rating).rating = 0f
        findViewById<CountdownView>(R.id.countTime).pause()
        findViewById<CountdownView>(R.id.countTime).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.lineAn).visibility = View.GONE
        findViewById<MyTextView>(R.id.status).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.jiashiBtn).visibility = View.VISIBLE
        // Bought replies belong to one topic, so the flag is cleared for the next one.
        isBuy = false
    }


    fun popResult() {
        // Fragment transactions are skipped once the activity is going away, because a late upload
        // callback can still land here.
        if (isDestroyed || isFinishing) {
            return
        }
        if(util.isEmpty(argumentData.conditionText)) {
            // Argument tasks open the argument popup with subjectId (0 when null) and the topic
            // id, while rebuttal tasks open the reason popup with only the topic id.
            val currentFragment = PopArgumentFragment(argumentData.subjectId?:0,argumentData.id)
            supportFragmentManager
                .beginTransaction().add(currentFragment, "dialog11").commitAllowingStateLoss()
        }else{
            val currentFragment = PopReasonFragment(argumentData.id)
            supportFragmentManager
                .beginTransaction().add(currentFragment, "dialog22").commitAllowingStateLoss()
        }
    }

    fun popZhixun() {

        val currentFragment = LibraryListFragment("新谬误")
        currentFragment.setListener(object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                // The picked item's index is stored as the reason type id, and its text replaces
                // the label so the user sees the choice.
                chooseReasonTypeId = index
                findViewById<MyTextView>(R.id.miuwu).text = text
            }

        })
        supportFragmentManager
            .beginTransaction().add(currentFragment, "dialog11").commitAllowingStateLoss()
    }

    /**
     * Called after a successful upload. The new button text sends the next tap to popResult, and
     * all timing and tool controls are hidden.
     */
    fun finishC() {
        findViewById<LoadingButton>(R.id.nextBtn).text = "看看别人的回答"
        findViewById<LinearLayout>(R.id.status1).visibility = View.GONE
        findViewById<CountdownView>(R.id.countTime).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.lineAn).visibility = View.GONE
        findViewById<MyTextView>(R.id.status).visibility = View.GONE
        findViewById<LinearLayout>(R.id.cankaoBtn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.jiashiBtn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.zhixunBtn).visibility = View.GONE
        popResult()
    }

    /**
     * isCancel = true only releases the recorder and pauses the countdown. The default false also
     * uploads the file at filePath.
     */
    fun stopRecord(isCancel: Boolean = false) {
        try {
            // MediaRecorder.stop throws when nothing valid was recorded, for example right after
            // start. The error is only reported, and the release below still runs.
            mRecorder?.stop()
        } catch (e: Exception) {
            myToast("停止录音失败")
        }
        mRecorder?.release()
        mRecorder = null
        findViewById<CountdownView>(R.id.countTime).pause()
        if (!isCancel) {

            // Loading stays on until the presenter calls onFinnally, which blocks repeat submits
            // meanwhile.
            findViewById<LoadingButton>(R.id.nextBtn).isLoading = true
            // The duration is read from the finished file, so it must come after stop and release.
            val duration = MediaUtil.getAudioDuration(filePath)
            if(util.isEmpty(argumentData.conditionText)) {
                // The argument upload goes to SUBARGUMENTS with conditionType "audio". The
                // rebuttal upload below goes to ADDREASONS with textType "audio" and the chosen
                // reason type. Both attach the one audio file.
                delegate_2.submitWithImgsNew(
                    UrlList.SUBARGUMENTS,
                    listOf("subjectId" to argumentData.subjectId,
                        "quickTime" to quickTime,
                        "seconds" to duration,
                        "argusId" to argumentData.id,
                        "conditionType" to "audio",
                        "isQuick" to 1), arrayListOf(File(filePath))
                )
            }else{
                delegate_2.submitWithImgsNew(
                    UrlList.ADDREASONS,
                    listOf("textType" to "audio",
                        "quickTime" to quickTime,
                        "argumentId" to argumentData.id,
                        "type" to 1,
                        "chooseReasonTypeId" to chooseReasonTypeId,
                        "seconds" to duration,
                        "isQuick" to 1), arrayListOf(File(filePath))
                )
            }

        }
    }

    /**
     * The early return keeps a countdown end that fires during teardown from opening a permission
     * request.
     */
    fun startRecord() {
        if (isDestroyed || isFinishing) {
            return
        }
        // seconds of preparation used so far, including any added time
        if(util.isEmpty(argumentData.conditionText)) {
            // Elapsed preparation equals the full budget, plus 30 s per extension, minus the
            // seconds left. Example: a budget of 60 + 60/3 = 80 s, one extension and 40 s left
            // gives 80 + 30 − 40 = 70 s.
            quickTime = (60 + (argumentData.title.length + argumentData.text.length)/3f - findViewById<CountdownView>(R.id.countTime).remainTime / 1000f) + addTimes*30
        }else{
            quickTime = (60 + (argumentData.title.length + argumentData.conditionText.length)/3f - findViewById<CountdownView>(R.id.countTime).remainTime / 1000f) + addTimes*30
        }
        //权限
        XXPermissions.with(this)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
            .interceptor(PermissionInterceptor("需开启麦克风，储存权限"))
            .request(object : OnPermissionCallback {
                // Recording starts only when every requested permission was granted. A partial
                // grant only shows a tip.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        startR()
                    } else {
                        util.showTip("需开启麦克风，储存权限,否则语音功能无法使用", Toast.LENGTH_LONG)
                    }
                }
            })
    }

    fun startR() {
        // The button shows loading during setup. Every exit below clears it again.
        findViewById<LoadingButton>(R.id.nextBtn).isLoading = true
        val filedir =
            File(AppApplication.instance.applicationContext.getExternalFilesDir("apk")!!.absolutePath)

        if (!filedir.exists()) {
            util.showTip("创建文件失败")
            findViewById<LoadingButton>(R.id.nextBtn).isLoading = false
            return
        }
        // Each recording gets a new random 10-character file name, so an earlier file is never
        // overwritten.
        filePath = filedir.absolutePath + File.separator + util.Random(10) + ".mp3"
        if (mRecorder == null) {
            mRecorder = MediaRecorder()
            // MediaRecorder requires this order: audio source, then output format, then encoder
            // and output file, all before prepare. Setting the source is the step guarded here,
            // because it throws without microphone access.
            mRecorder?.apply {
                try {
                    setAudioSource(MediaRecorder.AudioSource.MIC)//音源
                } catch (e: RuntimeException) {
                    util.showTip("设置麦克风失败")
                    release()
                    mRecorder = null
                    findViewById<LoadingButton>(R.id.nextBtn).isLoading = false
                    return
                }
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)//输出格式
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)//音频编码器
                setOutputFile(filePath)//保存路径

            }
        }

        // prepare must succeed before start. On any failure the recorder is released and nulled,
        // so the next attempt builds a fresh one.
        try {
            mRecorder?.prepare()
            mRecorder?.start()
            // Marks the moment recording really began, which the 3-second minimum in the submit
            // tap checks against.
            lastClickTime = System.currentTimeMillis()
        } catch (e: Exception) {
            util.showTip("录音出现异常")
            mRecorder?.release()
            mRecorder = null
            findViewById<LoadingButton>(R.id.nextBtn).isLoading = false
            return
        }
        util.showTip("已开启录音,请发言...", 0)
        findViewById<AVLoadingIndicatorView>(R.id.lineAn).visibility = View.VISIBLE
        findViewById<MyTextView>(R.id.status).text = "已开启录音,请发言..."
        findViewById<LoadingButton>(R.id.nextBtn).text = "提交"
        findViewById<MyTextView>(R.id.status).setTextColor(getColor(R.color.orange))
        // Speaking time is capped at 120000 ms. When it ends, the end listener below stops and
        // submits, just like tapping "提交".
        findViewById<CountdownView>(R.id.countTime).start(120 * 1000L)
        val reference = WeakReference(this)
        findViewById<CountdownView>(R.id.countTime).setOnCountdownEndListener(object :
            CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView) {
                reference.get()?.stopRecord()
            }
        })
        findViewById<CountdownView>(R.id.countTime).setOnCountdownIntervalListener(1,
            object : CountdownView.OnCountdownIntervalListener {
                override fun onInterval(cv: CountdownView, remainTime: Long) {
                    if ((remainTime / 1000).toFloat() == 5f) {
                        util.playDaojishi5(cv.context)
                    }
                }
            })
        findViewById<LoadingButton>(R.id.nextBtn).isLoading = false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_quick
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * The guard skips the toast and UI changes when the upload finishes after the screen has
     * closed.
     */
    override fun onSuccess(item: returnData) {
        if (isDestroyed || isFinishing) {
            return
        }
        myToast("出击成功")
        finishC()

    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Clears the loading state that stopRecord set before the upload, whether the upload succeeded
     * or failed.
     */
    override fun onFinnally() {
            findViewById<LoadingButton>(R.id.nextBtn).isLoading = false
    }
}
