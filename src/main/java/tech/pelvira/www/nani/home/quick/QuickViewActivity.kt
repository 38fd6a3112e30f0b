/*
 * Runs a timed speaking drill: a question is fetched, the reader gets a preparation countdown,
 * then records an audio answer that is uploaded. The flow moves from start through prepareS to
 * startRecord, startR and stopRecord. Each step restarts the shared countTime view and replaces
 * its end listener, so when the timer runs out the next step begins on its own. The nextBtn label
 * marks which step is current and decides what a tap on it does. cancel, again and reset return
 * the screen to its first state, and presenterRe callbacks finish the round once the upload result
 * arrives.
 */
package tech.pelvira.www.nani.home.quick

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.media.MediaRecorder
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.view.WindowCompat

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.databinding.ActivityQuickBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.PermissionInterceptor
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.StatusBarUtil
import tech.pelvira.www.nani.utils.util

class QuickViewActivity : BaseActivity(),presenterRe {
    /**
     * Counts the extra-time purchases that succeeded this round, each adding 30 seconds to the
     * countdown. startRecord adds addTimes * 30 so quickTime still measures the real time spent
     * preparing, and reset sets it back to 0.
     */
    var addTimes=0
    lateinit var binding: ActivityQuickBinding

    var isBuy=false//本次练习，警示是否购买
    /**
     * Non-null only between a successful startR and the next stopRecord, which releases the
     * recorder and sets it back to null.
     */
    var mRecorder: MediaRecorder? = null
     /**
      * Seconds spent preparing before recording began, worked out in startRecord and sent with the
      * upload in stopRecord.
      */
     var quickTime=0f

    /**
     * Holds the current question. It is an empty argument() until start loads one, and every later
     * step reads it, so popResult or stopRecord run before a load send default ids.
     */
    var argumentData=argument()
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding= ActivityQuickBinding.inflate(layoutInflater)
        return binding.root
    }
    /**
     * List index picked in popZhixun, sent as chooseReasonTypeId with reason uploads; reset puts
     * it back to 0.
     */
    var chooseReasonTypeId=0
    /**
     * 网络请求代理实例
     */
    @get:JvmName("getDelegate_2")
    val delegate: SubmitPresenter by lazy { SubmitPresenter(WeakReference(this)) }
    /**
     * Makes the window draw edge to edge with transparent system bars, then wires every button and
     * the rating slider; StatusBarUtil pads content11 so it is not hidden under the status bar.
     */
    override fun initData() {
        WindowCompat.setDecorFitsSystemWindows(this.window, false)
        this.window.navigationBarColor = this.getColor(R.color.trans)
        this.window.statusBarColor = this.getColor(R.color.trans)

        StatusBarUtil.setPaddingSmart(this,binding.content11)
        binding.aiBtn.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.wangye))
            // The language parameter sends "cn" in place of the locale code "zh" and passes any
            // other code unchanged. type is "1" when the question has conditionText and "0"
            // otherwise, the same test that picks the rebuttal branch elsewhere.
            intent.putExtra(
                "url", AppConfig.h5STATICDOMAIN + "/quick/home?token=" + AppApplication.userinfo.token + "&language=" + (if (
                    Locale.getDefault().language == "zh") "cn" else Locale.getDefault().language) + "&memberId=" + AppApplication.userinfo.id
                    + "&type=" + if (!util.isEmpty(argumentData.conditionText)) "1" else "0"
            )
            startActivity(intent)
        }
        binding.startBtn.setOnClickListener {
            start()
        }
        binding.back.setOnClickListener {
            finish()
        }
        binding.cancelBtn.setOnClickListener {
            cancel()
        }
        binding.againBtn.setOnClickListener {
            again()
        }
        // Chooses the action from the button's current label: the zhijiefayan label starts
        // recording, the submit label stops and uploads, and any other label (the one finishC
        // sets) opens the result dialog. Taps are ignored while the button shows loading.
        binding.nextBtn.setOnClickListener {
            if(binding.nextBtn.isLoading){
                return@setOnClickListener
            }
            if (binding.nextBtn.text == getString(R.string.zhijiefayan)) {
                startRecord()
            } else if (binding.nextBtn.text == getString(R.string.submit)) {
                // lastClickTime is set in startR when recording starts, so this blocks submitting
                // recordings shorter than 3 seconds. For example, a tap 2500 ms after the start
                // shows a toast and keeps recording. Only a difference from 0 to 2999 ms is
                // blocked.
                val timeCha = System.currentTimeMillis() - lastClickTime
                if (timeCha in 0..2999) {
                    val msg=getString(R.string.luyinshijiantaiduan)
                    myToast(msg)
                    return@setOnClickListener
                }
                stopRecord()
            } else {
                popResult()
            }
        }
        // contentC is made two screen heights tall, and content and view1 one each, which matches
        // the one-screen upward slide that start runs on contentC.
        binding.contentC.layoutParams.height = ScreenUtil.getScreenHeightPxExtNav(this) * 2
        binding.content.layoutParams.height = ScreenUtil.getScreenHeightPxExtNav(this)
        binding.view1.layoutParams.height = ScreenUtil.getScreenHeightPxExtNav(this)
        // Needs a logged-in user (an id of 0 or less counts as logged out). It opens the page with
        // this user's memberId and token and a share title built from the nickname.
        binding.recordBtn1.setOnClickListener {
            if(AppApplication.userinfo.id<=0){
                util.showLogin( this)
                return@setOnClickListener
            }
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.wangye))
            intent.putExtra("shareTitle", AppApplication.userinfo.nickname+"的极速出击")
            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/quick/home?memberId=" + AppApplication.userinfo.id+"&token="+AppApplication.userinfo.token)
            startActivity(intent)
        }
        binding.jiashiBtn.setOnClickListener {
           operateTool(26)

        }
        binding.zhixunBtn.setOnClickListener {
            popZhixun()
        }
        // Maps progress in steps of 20 to whole stars while dragging. For example, 0 gives 0
        // stars, 1 to 20 gives 1 star, 45 gives 3 stars and 81 to 100 gives 5 stars.
        binding.slider.setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                if(seekBar.progress==0){
                    binding.rating.rating=0f
                }else if(seekBar.progress<=20){
                    binding.rating.rating=1f
                }else if(seekBar.progress<=40){
                    binding.rating.rating=2f
                }else if(seekBar.progress<=60){
                    binding.rating.rating=3f
                }else if(seekBar.progress<=80){
                    binding.rating.rating=4f
                }else if(seekBar.progress<=100){
                    binding.rating.rating=5f
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Sends the same 1 to 5 value when the drag ends, so only the final position is
            // posted; progress 0 sends nothing.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if(seekBar.progress>0) {
                    if (seekBar.progress <= 20) {
                        dafen(1)
                    } else if (seekBar.progress <= 40) {
                        dafen(2)
                    } else if (seekBar.progress <= 60) {
                        dafen(3)
                    } else if (seekBar.progress <= 80) {
                        dafen(4)
                    } else if (seekBar.progress <= 100) {
                        dafen(5)
                    }
                }
            }


        })
        binding.rating.rating=0f

    }
    /**
     * Posts the star value for the current subjectId and only shows a tip for the result. Nothing
     * else on screen changes.
     */
    fun dafen(num: Int){
        val params= arrayListOf(
            "subjectId" to  argumentData.subjectId,
            "type" to  num
        )
        Fuel.post("/subject/dafen", params).responseObject<res_general> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val tempData = result.value
                    if (tempData.status == 200) {
                        val msg=getString(R.string.tijiaochenggong)
                        util.showTip(msg)

                    } else {
                        util.showTip(tempData.msg)
                    }
                }
                is Result.Failure -> {
                    // Failures are split by message text: a message containing "Unable to resolve
                    // host" is shown as a lost connection, and everything else as a server error.
                    val msg: String = result.error.localizedMessage ?: result.error.toString()
                    if (msg.contains("Unable to resolve host")) {
                        util.showTip("网络可能断开了")
                    } else {
                        util.showTip("服务器开小差了")
                    }
                }
            }

        }
    }
    /**
     * Posts the tool type to the server and acts only when it answers with status 200. Type 27
     * skips the request when isBuy is already set and opens the result dialog straight away.
     */
    fun operateTool(tag:Int){

        if(tag==27 && isBuy){
            popResult()
            return
        }
        val params= listOf(
            "type" to  tag
        )
        Fuel.post("/gold/quickCard", params).responseObject<res_general> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val tempData = result.value
                    if (tempData.status == 200) {
                        when (tag) {
                            26 -> {
                                addTimes++
                                val remaininTime = binding.countTime.remainTime
                                // Adds 30000 ms to whatever is left and restarts the timer. For
                                // example, 12000 ms remaining becomes a fresh 42000 ms countdown.
                                binding.countTime.start(remaininTime+30*1000)
                                val weakActivity = WeakReference(this)
                                // Replaces the end listener because this branch can run during
                                // preparation or during recording. The nextBtn label tells which
                                // one it is, so timing out either starts the recording or stops
                                // and uploads it.
                                binding.countTime.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                                    override fun onEnd(cv: CountdownView) {
                                        val activity = weakActivity.get()
                                        if(activity?.binding?.nextBtn?.text==getString(R.string.zhijiefayan)){
                                            weakActivity.get()?.startRecord()
                                        }else{
                                            weakActivity.get()?.stopRecord()
                                        }
                                    }
                                })
                                binding.countTime.setOnCountdownIntervalListener(
                                    1L,
                                    object : CountdownView.OnCountdownIntervalListener {
                                        override fun onInterval(cv: CountdownView, remainTime: Long) {
                                            // The division is integer division, so every
                                            // remainTime from 5000 to 5999 ms yields 5 and passes
                                            // this check.
                                            if ((remainTime / 1000).toFloat() == 5f) {
                                                util.playDaojishi5(cv.context)
                                            }
                                        }
                                    })
                            }
                            27 -> {
                                isBuy = true
                                popResult()
                            }
                            else -> {
                            }
                        }
                    } else {
                        myToast(tempData.msg)
                    }
                }
                is Result.Failure -> {
                    val msg: String = result.error.localizedMessage ?: result.error.toString()
                    if (msg.contains("Unable to resolve host")) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }

        }
    }
    /**
     * Pauses the timer and releases any recorder with isCancel set, so closing the screen never
     * uploads a partial recording.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.countTime.pause()
        stopRecord(true)
    }

    /**
     * Needs a login, then shows the again and cancel buttons and slides contentC up by one screen
     * height over 200 ms. The question request goes out while the loading view is shown.
     */
    fun start(){
        if(AppApplication.userinfo.id<=0){
            util.showLogin(this)
            return
        }

        binding.againBtn.visibility=View.VISIBLE
        binding.cancelBtn.visibility=View.VISIBLE
        val animator1 = ObjectAnimator.ofFloat(
            binding.contentC,
            "translationY",
            -ScreenUtil.getScreenHeightPx(this).toFloat()
        ).setDuration(200)
        val animatorSet1 = AnimatorSet()
        animatorSet1.play(animator1)
        animatorSet1.start()
        binding.nextBtn.text = getString(R.string.zhijiefayan)
        binding.status.text = getString(R.string.daojishijiesu)
        binding.status.setTextColor(getColor(R.color.lighterColor))

        binding.loading.visibility = View.VISIBLE
        Fuel.get("/quickSubject").responseObject<res_argumentlist> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val tempData = result.value
                    if (tempData.status == 200) {
                        // Only a list with exactly one question is used. An empty or longer list
                        // shows a tip and calls cancel, which slides the panel back down.
                        if (tempData.data.size==1) {

                            argumentData = tempData.data[0]
                            prepareS()
                        } else {
                            util.showTip("没有题目")
                            cancel()
                        }

                    } else {
                        util.showTip(tempData.msg)
                    }
                    binding.loading.visibility = View.GONE
                }
                is Result.Failure -> {
                    val msg: String = result.error.localizedMessage ?: result.error.toString()
                    if (msg.contains("Unable to resolve host")) {
                        util.showTip("网络可能断开了")
                    } else {
                        util.showTip("服务器开小差了")
                    }
                    binding.loading.visibility = View.GONE
                }
            }

        }

    }
    /**
     * Fills in the question and starts the preparation countdown. The question is shown as a
     * statement when conditionText is empty, and otherwise as conditionText with the zhixunBtn
     * picker shown.
     */
    fun prepareS(){
        if(argumentData.scores>0) {

            binding.rateText.text =argumentData.scores.toString() + " " + getString(R.string.fen)
        }else{
            binding.rateText.text = getString(R.string.biantidafen)
        }
            binding.subjectText.text=getString(R.string.subject) +":"+ argumentData.title
        if(util.isEmpty(argumentData.conditionText)){
            binding.des.text=argumentData.text
            binding.des.textSize=20f
            // Preparation time in seconds is 60 plus one third of the title and body length, using
            // integer division. For example, a title of 12 characters and a text of 90 characters
            // give 102 / 3 + 60 = 94 seconds, or 94000 ms.
            binding.countTime.start(((argumentData.title.length+argumentData.text.length)/3+60)*1000L)
            binding.type.text=getString(R.string.qinglunzhen)
        }else{
            binding.zhixunBtn.visibility=View.VISIBLE
            binding.des.text=argumentData.conditionText
            binding.des.textSize=14f
            binding.countTime.start((60+(argumentData.title.length+argumentData.conditionText.length)/3)*1000L)
            binding.type.text=getString(R.string.qingfanbo)
        }
        // The listeners keep only a weak reference to the activity, so a timer firing late does
        // not keep a finished activity alive; get() then returns null and the call is skipped.
        val weakActivity = WeakReference(this)
        binding.countTime.setOnCountdownEndListener(
            object : CountdownView.OnCountdownEndListener {
                override fun onEnd(cv: CountdownView) {
                    weakActivity.get()?.startRecord()
                }
            })
        binding.countTime.setOnCountdownIntervalListener(
            1L,
            object : CountdownView.OnCountdownIntervalListener {
                override fun onInterval(cv: CountdownView, remainTime: Long) {
                    if ((remainTime / 1000).toFloat() == 5f) {
                        util.playDaojishi5(cv.context)
                    }
                }
            })


    }
    /**
     * Clears the round through reset, then slides contentC back to its original position over 200
     * ms.
     */
    fun cancel(){

        binding.againBtn.visibility=View.GONE
        binding.cancelBtn.visibility=View.GONE
        reset()
        val animator1 = ObjectAnimator.ofFloat(
            binding.contentC,
            "translationY",
            0f
        ).setDuration(200)
        val animatorSet1 = AnimatorSet()
        animatorSet1.play(animator1)
        animatorSet1.start()

    }

    /**
     * Clears the round and loads a new question; start's own login check still applies.
     */
    fun again(){
        reset()
        start()

    }
    /**
     * Puts state and views back to the preparation layout. stopRecord(true) releases any running
     * recorder without uploading, and the timer is paused.
     */
    fun reset(){
        addTimes=0
        chooseReasonTypeId=0
        binding.zhixunBtn.visibility=View.GONE
        binding.miuwu.text=getString(R.string.xuanzemiuwu)
        binding.status1.visibility=View.VISIBLE
        stopRecord(true)
        binding.nextBtn.text=getString(R.string.zhijiefayan)
        binding.aiBtn.visibility=View.GONE
        binding.rating.rating=0f
        binding.countTime.pause()
        binding.countTime.visibility=View.VISIBLE
        binding.lineAn.visibility=View.GONE
        binding.status.visibility=View.VISIBLE
        binding.jiashiBtn.visibility=View.VISIBLE
        isBuy=false

    }
    /**
     * Skipped once the activity is finishing or destroyed. commitAllowingStateLoss lets the dialog
     * be added even after the activity's state has been saved, for example when a network reply
     * comes in late.
     */
    fun popResult(){
        if(isDestroyed || isFinishing){
            return
        }
        if(util.isEmpty(argumentData.conditionText)){
            // A null subjectId is passed as 0.
            val myDialog=PopArgumentFragment(argumentData.subjectId?:0,argumentData.id)
            supportFragmentManager.beginTransaction().add(myDialog, "dialog11").commitAllowingStateLoss()
        }else{
            val myDialog=PopReasonFragment(argumentData.id)
            supportFragmentManager.beginTransaction().add(myDialog, "dialog22").commitAllowingStateLoss()
        }

    }
    /**
     * Opens the list dialog. A picked row stores its index for the reason upload and shows its
     * text in miuwu.
     */
    fun popZhixun(){
        val myDialog= LibraryListFragment("新谬误")
        myDialog.setListener(object : OnItemClickListener {
            override fun onclick(data: String, index: Int) {
                chooseReasonTypeId = index
                binding.miuwu.text = data
            }
        })
        supportFragmentManager.beginTransaction().add(myDialog, "dialog11").commitAllowingStateLoss()

    }
    /**
     * Switches to the finished layout: the nextBtn label is changed so its next tap opens
     * popResult, and the timer and prep controls are hidden.
     */
    fun finishC(){
        binding.nextBtn.text=getString(R.string.kankanbierendehuifu)
        binding.aiBtn.visibility=View.VISIBLE
        binding.status1.visibility=View.GONE
        binding.countTime.visibility=View.GONE
        binding.lineAn.visibility=View.GONE
        binding.status.visibility=View.GONE
        binding.jiashiBtn.visibility=View.GONE
        binding.zhixunBtn.visibility=View.GONE
    }
    /**
     * Starts at the activity's creation time and is reset each time a recording starts.
     */
    var lastClickTime=System.currentTimeMillis()
    var filePath=""
    /**
     * Used both to submit (isCancel false) and to discard (isCancel true, from reset and
     * onDestroy). The recorder is always released and set to null, and the timer paused, before
     * anything is uploaded.
     */
    fun stopRecord(isCancel:Boolean=false){
        // MediaRecorder.stop throws when nothing usable was recorded. The error is shown and
        // cleanup continues. With no recorder the safe call does nothing and shows no toast.
        try {
            mRecorder?.stop()
        } catch (ex: Exception) {
            myToast("停止录音失败")
        }
        mRecorder?.release()
        mRecorder = null
        binding.countTime.pause()

        // The upload runs through the lazily created SubmitPresenter. The nextBtn stays in loading
        // until onFinnally clears it.
        if(!isCancel) {
            binding.nextBtn.setLoading(true)
            // The duration is read from the file written by startR, and the question type picks
            // which endpoint and field names are sent.
            val timeSecond = MediaUtil.getAudioDuration(filePath)

            if(util.isEmpty(argumentData.conditionText)){
                val params = listOf(
                    "subjectId" to argumentData.subjectId,
                    "quickTime" to quickTime,
                    "seconds" to timeSecond,
                    "argusId" to argumentData.id,
                    "conditionType" to "audio",
                    "isQuick" to 1
                )
                delegate.submitWithImgsNew(UrlList.SUBARGUMENTS,params, arrayListOf(File(filePath)))
            }else{
                val params = listOf(
                    "textType" to "audio",
                    "quickTime" to quickTime,
                    "argumentId" to argumentData.id,
                    "type" to 1,
                    "chooseReasonTypeId" to chooseReasonTypeId,
                    "seconds" to timeSecond,
                    "isQuick" to 1
                )
                delegate.submitWithImgsNew(UrlList.ADDREASONS,params, arrayListOf(File(filePath)))
            }

        }
    }
    /**
     * Works out quickTime before asking for permissions, so it reflects the moment of the tap or
     * timeout and not the moment permission is granted.
     */
    fun startRecord(){
        if(isDestroyed || isFinishing){
            return
        }
        if(util.isEmpty(argumentData.conditionText)){
            // Full prep seconds minus seconds left plus extensions. For example, with 102
            // characters, 40000 ms left and one extension, this gives 60 + 34 - 40 + 30 = 84
            // seconds.
            quickTime =
                (60 + (argumentData.title.length + argumentData.text.length) / 3f - binding.countTime.remainTime / 1000f+addTimes * 30)
        }else{
            quickTime =
                (60 + (argumentData.title.length + argumentData.conditionText.length) / 3f - binding.countTime.remainTime / 1000f+addTimes * 30)
        }

        // Recording begins only when every requested permission is granted; a partial grant only
        // shows a tip.
        XXPermissions.with(this).permission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
            .interceptor(PermissionInterceptor(getString(R.string.xukaiqimaikefeng)))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        startR()

                    } else {
                        val minfo: String =
                            getString(R.string.xukaiqimaikefeng)
                        util.showTip(minfo, Toast.LENGTH_LONG)
                    }
                }
            })

    }
    /**
     * Writes each recording to a new file with a random 10-part name under the app's external
     * "apk" folder. It stops early if that folder does not exist.
     */
    fun startR(){
        binding.nextBtn.setLoading(true)
        val directory = AppApplication.instance.applicationContext.getExternalFilesDir("apk")!!.absolutePath
        val dir = File(directory)
        if (!dir.exists()) {
            val msg = getString(R.string.chuangjianwenjianshibai)
            util.showTip(msg)
            binding.nextBtn.setLoading(false)
            return
        }
        filePath = directory + File.separator + util.Random(10) + ".mp3"
        // A recorder is configured only when none exists. MediaRecorder needs the audio source set
        // before the output format, and the format before the encoder and file, which this order
        // follows.
        if (mRecorder == null) {
            mRecorder = MediaRecorder()
            try {
                mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            } catch (ex: RuntimeException) {
                val msg = getString(R.string.shezhimaikefengshibai)
                util.showTip(msg)
                mRecorder?.release()
                mRecorder = null
                binding.nextBtn.setLoading(false)
                return
            }
            mRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mRecorder?.setOutputFile(filePath)
        }
        // A failure in prepare or start releases the recorder and leaves the button label
        // unchanged, so the next tap tries again.
        try {
            mRecorder?.prepare()
            mRecorder?.start()
            lastClickTime = System.currentTimeMillis()
        } catch (e: Exception) {
            val msg = getString(R.string.luyinyichang)
            util.showTip(msg)
            mRecorder?.release()
            mRecorder = null
            binding.nextBtn.setLoading(false)
            return
        }
        val msg = getString(R.string.yikaiqiluyin)
        util.showTip(msg,0)
        binding.lineAn.visibility=View.VISIBLE
        binding.status.text=getString(R.string.yikaiqiluyin)
        binding.nextBtn.text=getString(R.string.submit)
        binding.status.setTextColor(getColor(R.color.orange))
        // Recording is capped at 3 minutes, which is 180000 ms. When the timer ends it calls
        // stopRecord, which uploads the clip as if submit had been tapped.
        binding.countTime.start(3*60*1000L)
        val weakActivity = WeakReference(this)
        binding.countTime.setOnCountdownEndListener(
            object : CountdownView.OnCountdownEndListener {
                override fun onEnd(cv: CountdownView) {
                    val activity = weakActivity.get()
                    activity?.stopRecord()
                }
            })
        binding.countTime.setOnCountdownIntervalListener(
            1L,
            object : CountdownView.OnCountdownIntervalListener {
                override fun onInterval(cv: CountdownView, remainTime: Long) {
                    if ((remainTime / 1000).toFloat() == 5f) {
                        util.playDaojishi5(cv.context)
                    }
                }
            })
        binding.nextBtn.setLoading(false)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Called with the upload result. It moves the screen to the finished layout unless the
     * activity is already going away.
     */
    override fun onSuccess(item: returnData) {
        if(isDestroyed || isFinishing){
            return
        }
        finishC()
    }

    /**
     * Only shows the message, so the label stays on submit while the recorder has already been
     * released.
     */
    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Clears the loading state set by stopRecord.
     */
    override fun onFinnally() {
        binding.nextBtn.setLoading(false)
    }

}
