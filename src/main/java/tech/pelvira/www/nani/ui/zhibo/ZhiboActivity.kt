package tech.pelvira.www.nani.ui.zhibo

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import com.pili.pldroid.player.PLMediaPlayer
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.wang.avi.AVLoadingIndicatorView
import com.zhihu.matisse.Matisse
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.adapters.MemoAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageChatFragment
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.gift.giftViewTest
import top.zibin.luban.Luban

class ZhiboActivity : BaseActivity(false), AudioSourceCallback, StreamingSessionListener,
        StreamingStateChangedListener, StreamStatusCallback, MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {

    val TAG = "ZhiboActivity"

    var dialog: AlertDialog? = null
    private var isStoping: Boolean = false
    private var isStreaming: Boolean = false
    private var isUp: Boolean = false
    private var mProfile: StreamingProfile? = null
    private var session: MediaStreamingManager? = null
    private var player: PLMediaPlayer? = null
    private var isFloat = false
    private var isFirst = false
    var chanageId: Int = 0
    private val SubjectDetailPresenter: ZhiboPresenter by lazy { ZhiboPresenter(this) }

    /**
     * The id comes from the intent extra, defaulting to 0, not from the chanageId field.
     */
    private val chatFragment: ChanageChatFragment by lazy {
        val fragment = ChanageChatFragment()
        val bundle = Bundle()
        bundle.putInt("chanageId", intent.getIntExtra("chanageId", 0))
        bundle.putInt("is_secret", 0)
        bundle.putBoolean("is_light", true)
        fragment.arguments = bundle
        fragment
    }
    private var giftViewFrag: giftViewTest? = null
    var subData: chanage = chanage()

    var bottomSheetView: View? = null
    var bottomSheetView1: View? = null
    var bottomSheetView2: View? = null
    var bottomSheetView3: View? = null
    var bottomSheetView5: View? = null
    var bottomSheetView6: View? = null
    var bottomSheetView7: View? = null
    var bottomSheetView8: View? = null

    lateinit var adapterMemo: MemoAdapter
    private val camerasetting = CameraStreamingSetting()
    lateinit var submitPresenter: SubmitPresenter

    /**
     * Dismisses the progress dialog opened by onLoading, if one exists.
     */
    override fun onSuccess(data: returnData) {

        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
        if (dialog!=null){
            dialog!!.dismiss()
        }

    }

    var inflate:View? = null
    /**
     * One inflated view and one dialog are reused across progress updates. The content is set
     * after show(). For example, num = 42.36 shows "title(42.4%)" (decimal separator per default
     * locale) and sets progress to 42, because toInt() truncates.
     */
    override fun onLoading(title: String, num: Float) {
        if (inflate==null){
            inflate = LayoutInflater.from(this).inflate(R.layout.title_loading,null)
        }
        if (dialog ==null){
            dialog = AlertDialog.Builder(this).setCancelable(false).create()
        }
        dialog?.show()
        // Reapplied on every update, which is harmless since it is the same view each time.
        dialog?.setContentView(inflate!!)
        val view = inflate?.findViewById<MyTextView>(R.id.title)
        val prog = inflate?.findViewById<ProgressBar>(R.id.progressBar)
        view?.run {
            this.text = title+"(${String.format("%.1f",num)}%)"
        }

        prog?.progress = num.toInt()
    }

    override fun onFail(msg: String) {
        this.myToast(msg)
        if (dialog!=null){
            dialog?.dismiss()
        }
    }

    override fun onFinnally() {
        findViewById<AVLoadingIndicatorView>(R.id.loading).hide()
        isLoading = false
    }

    var list = listOf<String>()
    private var blacklistList = arrayListOf<chanagemember>()

    var isLoading = false

    override fun onMediaClick(i: Int) {
        when(i){
            0->{
                MediaUtil.openPhotoes(this)
            }
            1->{
                MediaUtil.openVideos(this)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 10 uses only the first picked item. Videos upload as they are; anything
        // else is compressed with Luban and then uploaded as an image.
        if (resultCode == RESULT_OK && requestCode == 10){
            val videoPath = Matisse.obtainResult(data)[0]

            if (util.uriIsVideo(this,videoPath)){
                findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                isLoading = true
                submitPresenter.submitWithVideoNew(UrlList.SUBJECTCHAT+"/${chanageId}" ,Uri.parse(videoPath.toString()),listOf("is_secret" to 0, "type" to "video"))
            }else{
                try {
                    UriTool.getFileByUri(this,videoPath)?.run {


                        // Luban's get() blocks, so it runs on the io scheduler; the result is
                        // switched back to the main thread because the loading view is touched
                        // there.
                        Flowable.just(this).observeOn(Schedulers.io()).map {
                            it -> Luban.with(this@ZhiboActivity).load(it).get()
                        }.observeOn(AndroidSchedulers.mainThread()).subscribe { it->

                            findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                            isLoading = true
                            submitPresenter.submitWithImgsNew(UrlList.SUBJECTCHAT+"/${chanageId}" , listOf("is_secret" to 0, "type" to "image"),it)
                        }

                    }
                } catch (e: Exception) {
                    myToast("该图片已损坏")
                    return@onActivityResult
                }
            }

        }else if(resultCode == RESULT_OK && requestCode == 30){

        }else if (requestCode == 1010) {
            // result of the overlay permission request
            if (Build.VERSION.SDK_INT >= 23) {
                // The result code is not checked for 1010; permission is read from
                // canDrawOverlays. Below API 23 nothing happens here.
                if ( Settings.canDrawOverlays(this)){
                    showFloat();
                }else {
                    myToast("未授权弹窗")
                }
            }

        }
        // This is a separate if, not part of the chain above. A picked image is compressed and
        // handed to the keyboard's emotion view instead of going through the submit presenter.
        if (resultCode == RESULT_OK && requestCode == 20) {
            val videoPath = Matisse.obtainResult(data)[0]
            try {
                UriTool.getFileByUri(this,videoPath)?.run {


                    Flowable.just(this).observeOn(Schedulers.io()).map {
                        Luban.with(this@ZhiboActivity).load(it).get()
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).emotionV.sendImage(it)
                    }

                }
            } catch (e: Exception) {
                myToast("该图片已损坏")

            }
        }
    }

    override fun onSendButtonClicked(msg: String) {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).clearInputContent()
        // The input is cleared before validation, so rejected text is also lost.
        if(msg == ""){
            myToast("内容不能为空")
             return
        }
        // The limit is String.length, so it counts UTF-16 units; a character outside the BMP
        // counts as two.
        if (msg.length>600){
            myToast("内容不能超过600个字符")
            return
        }
        // isLoading stays true until onFinnally hides the indicator again.
        findViewById<AVLoadingIndicatorView>(R.id.loading).show()
        isLoading = true
        submitPresenter.submit(UrlList.SUBJECTCHAT+"/$chanageId", listOf("type" to "text","text" to msg,"is_secret" to 0))
    }

    /**
     * Unlike onSendButtonClicked, this sends without validation and without showing the loading
     * indicator.
     */
    override fun onSendImg(text: String) {
        submitPresenter.submit(UrlList.SUBJECTCHAT+"/$chanageId", listOf("type" to "text","text" to text,"is_secret" to 0))
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, using chanageId as it stands then.
        SocketService.getInstance().joinChanage(chanageId,0)
    }

}
