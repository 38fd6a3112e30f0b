/*
 * Builds the compose screen for a type-9 post with a title, a body, an optional quoted link and
 * one kind of attachment: images, one video or one voice recording. initData wires every control.
 * It restores text and a voice clip from the launching intent or from a "publish_wengao" draft,
 * and it installs handlers on the host's submit and back buttons. Submit validates the text, swaps
 * the host's submit button for a loading indicator and hands a field list to SubmitPresenter,
 * which reports through onSuccess, onFail and onFinnally. The chosen media live in adapter.list
 * and voicePath, and each attach button checks both before it opens its picker or recorder.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wang.avi.AVLoadingIndicatorView
import com.zhihu.matisse.Matisse

import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import top.zibin.luban.Luban

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.AudioService
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.jubao.GridItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.SpaceItemDecoration
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LinkButton
import tech.pelvira.www.nani.widget.Recorder
import tech.pelvira.www.nani.widget.RecorderInl
import tech.pelvira.www.nani.widget.VoiceButton

/**
 * Implements presenterRe so that SubmitPresenter can report a submission's outcome back to this
 * fragment.
 */
class PublishJiqiaoFragment : BaseFragment(), presenterRe {
    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_publish_jiqiao, null)
    }

    /**
     * Runs after the server accepts the post. The returned id goes back to the host's caller with
     * type 9, the same type every submit branch sends.
     */
    override fun onSuccess(item: returnData) {
        val subjectId = item.id
        super.onSuccess()
        myToast("发布成功")
        // Stored drafts are removed so they are not restored next time; the clause matches the
        // type the back handler writes and initData reads.
        DraftBoxDao(context!!).deletedraftbox("type = 'publish_wengao'")
        val intent = Intent()
        intent.putExtra("subjectId",subjectId)
        intent.putExtra("type",9)
        activity?.setResult(Activity.RESULT_OK,intent)
        activity?.finish()
    }

    /**
     * Undoes the submit handler's swap of the submit button for the loading indicator.
     * parentActivity is only set in initData, so before that nothing is restored.
     */
    override fun onFinnally() {
        super.onFinnally()
        parentActivity?.let {
            it.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
            it.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        }
    }

    /**
     * Created on first use, which is the first submit; it keeps this fragment as its callback
     * target.
     */
    val delegate:SubmitPresenter by lazy {
        SubmitPresenter(this)
    }
    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
    }

    /**
     * Host activity, kept only when it is a BaseReturnActivity; onFinnally reads it, while the
     * submit handler uses its own local.
     */
    var parentActivity:BaseReturnActivity? = null
    /**
     * Link quoted in the post and sent as "quote"; "" means none. It is set by the submit_url
     * button and cleared by closeBtn.
     */
    var url = ""
    override fun initData() {
        if(activity is BaseReturnActivity){
            parentActivity = activity as BaseReturnActivity
        }
        // Opens the link input overlay. If a view has focus, the keyboard may be up, so it is
        // hidden first and the overlay is shown 500 ms later, after the hide, before the keyboard
        // is raised for reply_input. The early return skips the immediate path below.
        view!!.findViewById<ImageView>(R.id.link).setOnClickListener {
            //如果键盘处于弹出状态
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(context!!,it)
                //延迟
                Handler().postDelayed(Runnable {
                    view!!.findViewById<View>(R.id.back_view).visibility = View.VISIBLE
                    val editText = view!!.findViewById<EditText>(R.id.reply_input)
                    editText.setFocusable(true)
                    editText.setFocusableInTouchMode(true)
                    editText.requestFocus()
                    //弹出软键盘
                    val imm =
                        editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(view!!.findViewById(R.id.reply_input), 0)
                },500)
                return@setOnClickListener
            }
            // No focused view: the overlay, focus and keyboard are shown at once.
            view!!.findViewById<View>(R.id.back_view).visibility = View.VISIBLE
            val editText = view!!.findViewById<EditText>(R.id.reply_input)
            editText.setFocusable(true)
            editText.setFocusableInTouchMode(true)
            editText.requestFocus()
            //弹出软键盘
            val imm =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view!!.findViewById(R.id.reply_input), 0)
        }

        // Tapping the overlay only hides the keyboard; keyBoardHide then hides the overlay,
        // because reply_input still has focus.
        view!!.findViewById<View>(R.id.back_view).setOnClickListener {
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(context!!,it)
            }
        }

        // The local url shadows the field, so the accepted value is stored through this.url. Input
        // rejected by util.getCompleteUrl leaves any earlier link in place.
        view!!.findViewById<ImageView>(R.id.submit_url).setOnClickListener {
            val url = view!!.findViewById<EditText>(R.id.reply_input).text.toString().trim()
            if(!util.getCompleteUrl(url)){
                myToast("链接不合法")
                return@setOnClickListener
            }
            view!!.findViewById<RelativeLayout>(R.id.linkR).visibility = View.VISIBLE
            view!!.findViewById<LinkButton>(R.id.linkBtn).setUrl(url)
            this.url = url
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(context!!,it)
            }
        }

        // Removing the link clears both the preview and the field, so the next submit sends an
        // empty quote.
        view!!.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            view!!.findViewById<RelativeLayout>(R.id.linkR).visibility = View.GONE
            view!!.findViewById<LinkButton>(R.id.linkBtn).setUrl("")
            this.url = ""
        }

        // Both callbacks act only while reply_input has focus, so a keyboard raised for the title
        // or body leaves the link bar where it is.
        SoftKeyBoardListener.setListener(activity!!, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                if(view!!.findViewById<EditText>(R.id.reply_input).isFocused) {
                    // 键盘弹出的操作
                    if (view!!.findViewById<ConstraintLayout>(R.id.mainView).height < ScreenUtil.getScreenHeightPxExtNav(context!!) - dp2px(50, context!!) - height) {
                        // The target height is getScreenHeightPxExtNav minus 50 dp minus the
                        // keyboard. Example: 2000 px, with 50 dp = 150 px at density 3, and an 800
                        // px keyboard give 1050. A 900 px mainView grows to 1050, while a taller
                        // one is left unchanged, so this only ever grows it.
                        view!!.findViewById<ConstraintLayout>(R.id.mainView).layoutParams.height =
                            ScreenUtil.getScreenHeightPxExtNav(context!!) - dp2px(50, context!!) - height
                    }
                    (view!!.findViewById<ConstraintLayout>(R.id.bottom_url).layoutParams as ConstraintLayout.LayoutParams).let {
                        // UNSET clears a constraint and PARENT_ID is the parent. With
                        // the keyboard up, the link bar is pinned to the parent's bottom edge,
                        // just above the keyboard.
                        it.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        view!!.findViewById<ConstraintLayout>(R.id.bottom_url).requestLayout()
                    }
                }
            }

            // Reverses keyBoardShow. The bar's top is constrained to the parent's bottom edge
            // again. Focus leaves reply_input, so later keyboard events no longer move the bar,
            // and the overlay is hidden. mainView's grown height is not reset.
            override fun keyBoardHide(height: Int) {
                if(view!!.findViewById<EditText>(R.id.reply_input).isFocused) {
                    // 键盘收起的操作
                    (view!!.findViewById<ConstraintLayout>(R.id.bottom_url).layoutParams as ConstraintLayout.LayoutParams).let {
                        it.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        view!!.findViewById<ConstraintLayout>(R.id.bottom_url).requestLayout()
                        view!!.findViewById<EditText>(R.id.reply_input).clearFocus()
                    }
                    view!!.findViewById<View>(R.id.back_view).visibility = View.GONE
                }
            }
        })


        // Three-column grid of the selected media URIs, spaced by SpaceItemDecoration(15).
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(context, 3)
        view!!.findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(SpaceItemDecoration(15))
        // Tapping a grid item reopens the image picker with the remaining quota: with 4 items
        // selected it asks for 9 - 4 = 5 more.
        adapter = GridItemAdapter(this,object : OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                MediaUtil.openPhotoes(activity!!,this@PublishJiqiaoFragment,9 - adapter.list.size)
            }

        })
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Images need three things: no video at index 0, fewer than nine items and no voice clip.
        // Checking index 0 is enough because the video button opens its picker only on an empty
        // list.
        view!!.findViewById<ImageView>(R.id.imageC).setOnClickListener {
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(context!!,it)
            }
            if(adapter.list.size > 0){
                if(util.uriIsVideo(context!!,adapter.list[0])){
                    myToast("不能同时选择图片/视频")
                    return@setOnClickListener
                }
            }
            if(adapter.list.size == 9){
                myToast("只能选择9张图片")
                return@setOnClickListener
            }
            if(voicePath != ""){
                myToast("只能同时选择一种素材")
                return@setOnClickListener
            }
            MediaUtil.openPhotoes(activity!!,this@PublishJiqiaoFragment,9 - adapter.list.size)
        }
        // A video needs an empty list and no voice clip, so it is always picked on its own.
        view!!.findViewById<ImageView>(R.id.video).setOnClickListener {
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(context!!,it)
            }
            if(adapter.list.size != 0){
                myToast("不能同时选择图片/视频")
                return@setOnClickListener
            }
            if(voicePath != ""){
                myToast("只能同时选择一种素材")
                return@setOnClickListener
            }
            MediaUtil.openVideos(activity!!,this@PublishJiqiaoFragment)
        }
        // Recording needs an empty list. An existing clip is not checked, so a new recording
        // replaces it through submitVoice.
        view!!.findViewById<ImageView>(R.id.voice).setOnClickListener {
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(context!!,it)
            }
            if(adapter.list.size != 0){
                myToast("只能同时选择一种素材")
                return@setOnClickListener
            }
           showRecorder()
        }

        // Toggles the label between 公开 and 私密; submit sends isPublic 0 for 公开 and 1 for anything
        // else.
        view!!.findViewById<TextView>(R.id.isPublic).setOnClickListener {
            if(view!!.findViewById<TextView>(R.id.isPublic).text.toString() == "公开"){
                view!!.findViewById<TextView>(R.id.isPublic).text = "私密"
            }else{
                view!!.findViewById<TextView>(R.id.isPublic).text = "公开"
            }
        }
        // This local shadows the parentActivity field, and the cast requires the host to be a
        // BaseReturnActivity.
        val parentActivity = activity as BaseReturnActivity
        parentActivity.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        // Checks run in order: title over 100 characters, empty title, body over 6000 characters,
        // empty body. Lengths are measured after trim, and the first failure shows a toast and
        // sends nothing.
        parentActivity.findViewById<ImageView>(R.id.submitBtn)?.setOnClickListener {
            val title = view!!.findViewById<EditText>(R.id.text).text.toString().trim()
            val content = view!!.findViewById<EditText>(R.id.text1).text.toString().trim()
            if(title.length > 100){
                myToast("标题超过100字符限制")
                return@setOnClickListener
            }
            if(title == ""){
                myToast("请输入标题")
                return@setOnClickListener
            }
            if(content.length > 6000){
                myToast("正文超过6000字符限制")
                return@setOnClickListener
            }
            if(content == ""){
                myToast("请输入正文")
                return@setOnClickListener
            }
            // The hidden button can't be tapped again while a request is under way; onFinnally or
            // the compression error handler brings it back.
            parentActivity.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.GONE
            parentActivity.findViewById<AVLoadingIndicatorView>(R.id.loading)?.show()
            val urlOfsubmit = UrlList.NEWSUBJECT
            // The attachment picks the branch. With nothing attached the post is sent as text. A
            // voice clip is sent as audio, uploaded as the only file with its duration as
            // "seconds". A video at index 0 is sent by URI, and anything else is treated as
            // images.
            if(adapter.list.size == 0){
                if(voicePath == ""){
                    val data = arrayListOf<Pair<String,Any>>("quote" to  url,
                        "isPublic" to if(view!!.findViewById<TextView>(R.id.isPublic).text.toString() == "公开") 0 else 1,
                        "type" to 9, "title" to title, "contentType" to "text", "des" to content)
                    delegate.submitWithNoImg(urlOfsubmit,data)
                }else{
                    val imgs = arrayListOf<File>()
                    imgs.add(File(voicePath))
                    val data = arrayListOf<Pair<String,Any>>("quote" to  url,
                        "seconds" to timeD,
                        "isPublic" to if(view!!.findViewById<TextView>(R.id.isPublic).text.toString() == "公开") 0 else 1,
                        "type" to 9, "title" to title, "contentType" to "audio",
                        "des" to content)
                    delegate.submitWithImgs(urlOfsubmit,data,imgs)
                }
            }else{

                if(util.uriIsVideo(context!!,adapter.list[0])){
                    val data = arrayListOf<Pair<String,Any>>("quote" to  url,
                        "isPublic" to if(view!!.findViewById<TextView>(R.id.isPublic).text.toString() == "公开") 0 else 1,
                        "type" to 9, "title" to title, "contentType" to "video", "des" to content)
                    delegate.submitWithVideo(urlOfsubmit, adapter.list[0], data)
                }else{
                    // Image URIs are converted to files; a URI that UriTool can't resolve is
                    // dropped rather than failing the post.
                    val files = arrayListOf<File>()
                    adapter.list.forEach {
                        val file = UriTool.getFileByUri(context!!,it)
                        if(file!=null)files.add(file)
                    }
                    //压缩
                    Flowable.just(files).observeOn(Schedulers.io()).map {
                        // Runs on an io thread because observeOn(Schedulers.io()) comes before
                        // map; the compressed list then reaches subscribe on the main thread.
                        Luban.with(context).load(it).get()
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val data = arrayListOf<Pair<String,Any>>("quote" to url,
                                "isPublic" to if(view!!.findViewById<TextView>(R.id.isPublic).text.toString() == "公开") 0 else 1,
                                "type" to 9, "title" to title, "contentType" to "image",
                                "des" to content)
                            delegate.submitWithImgs(urlOfsubmit,data,it)
                        }, {
                            // Compression failed before the presenter was reached, so the button
                            // and indicator are restored here instead.
                            parentActivity.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
                            parentActivity.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
                        })
                }
            }
        }

        // Removing the clip empties voicePath and timeD, which frees the image and video buttons
        // and keeps audio out of a later draft, and stops AudioService playback.
        view!!.findViewById<VoiceButton>(R.id.voiceBtn).findViewById<ImageView>(R.id.close_btn).visibility = View.VISIBLE
        view!!.findViewById<VoiceButton>(R.id.voiceBtn).findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            voicePath = ""
            timeD = ""
            view!!.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            AudioService.getInstance().stop()
        }
        // The title field takes focus and raises the keyboard as soon as the screen opens.
        view!!.findViewById<EditText>(R.id.text).let {
            it.setFocusable(true)
            it.setFocusableInTouchMode(true)
            it.requestFocus()
            //弹出软键盘
            val imm =
                it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view!!.findViewById(R.id.text), 0)
        }

        // When the intent carries voicePath, the clip, duration, title and body all come from the
        // intent. The locals shadow the fields, hence the this. assignments.
        val voicePath = requireActivity().intent.getStringExtra("voicePath")
        val timeD = requireActivity().intent.getStringExtra("voiceTime")
        val titles = requireActivity().intent.getStringExtra("titles")
        val contents = requireActivity().intent.getStringExtra("contents")
        val dao = DraftBoxDao(context!!)
        if(voicePath != null){
            this.voicePath = voicePath
            this.timeD = timeD
            view!!.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            view!!.findViewById<VoiceButton>(R.id.voiceBtn).setDuration(timeD)
            view!!.findViewById<VoiceButton>(R.id.voiceBtn).setUrl(this.voicePath )
            view!!.findViewById<VoiceButton>(R.id.voiceBtn).setLocal(true)
            view!!.findViewById<EditText>(R.id.text).setText(titles)
            view!!.findViewById<EditText>(R.id.text1).setText(contents)
        }else{
            // Otherwise the last entry of the draft query fills the text, and its voice is
            // restored only when voiceTime is non-empty. An empty result leaves the form blank.
            val querydraftbox = dao.querydraftbox(mapOf("type" to "publish_wengao"))
            if(querydraftbox.size > 0) {
                view!!.findViewById<EditText>(R.id.text).setText(querydraftbox[querydraftbox.size - 1].title)
                view!!.findViewById<EditText>(R.id.text1).setText(querydraftbox[querydraftbox.size - 1].content)
                if (querydraftbox[querydraftbox.size - 1].voiceTime != "") {
                    this.voicePath = querydraftbox[querydraftbox.size - 1].voicePath
                    this.timeD = querydraftbox[querydraftbox.size - 1].voiceTime
                    view!!.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
                    view!!.findViewById<VoiceButton>(R.id.voiceBtn).setDuration(querydraftbox[querydraftbox.size - 1].voiceTime)
                    view!!.findViewById<VoiceButton>(R.id.voiceBtn).setUrl(querydraftbox[querydraftbox.size - 1].voicePath)
                    view!!.findViewById<VoiceButton>(R.id.voiceBtn).setLocal(true)
                }
            }
        }

        // Takes over the host's back button. With no title, body or voice, stored drafts are
        // deleted and the screen closes. Otherwise a dialog asks first: 放弃 closes and leaves
        // stored drafts untouched, while 确定 adds a new draft. The grid media and the quoted link
        // are never saved.
        activity?.findViewById<ImageView>(R.id.back)?.setOnClickListener {
            val title = view!!.findViewById<EditText>(R.id.text).text.toString().trim()
            val content = view!!.findViewById<EditText>(R.id.text1).text.toString().trim()
            if(title == "" && this.voicePath == "" && content == ""){
                dao.deletedraftbox("type = 'publish_wengao'")
                activity?.finish()
            }else{
                AlertDialog.Builder(context).setMessage("是否将刚编辑的文字/语音暂存草稿箱，下次进入自动填充")
                    .setNegativeButton("放弃") {
                            _, _ ->
                        activity?.finish()
                    }.setPositiveButton("确定"){
                            _, _ ->
                        val draft = draftbox()
                        draft.title = title
                        draft.content = content
                        // Voice is stored only together with a duration, matching the voiceTime
                        // check on restore. adddraftbox adds an entry, and the restore reads the
                        // last one the query returns.
                        if (this.timeD != "") {
                            draft.voicePath = this.voicePath
                            draft.voiceTime = this.timeD
                        }
                        draft.type = "publish_wengao"
                        dao.adddraftbox(draft)
                        activity?.finish()
                    }.show()
            }
        }
    }

    /**
     * Set in initData. adapter.list, the selected media URIs, is read by the attach buttons,
     * submit and onActivityResult.
     */
    lateinit var adapter : GridItemAdapter
    /**
     * Holds the last Recorder placed in the bottom sheet.
     */
    var bottomSheetView: View? = null

    /**
     * Asks for the recording permissions, then shows the recorder in the host's bottom sheet. If
     * permission is denied, onNext gets false and the permission toast is shown, as in onError.
     */
    fun showRecorder(){
        // The three permissions are requested together, and the subscriber receives one combined
        // result for them.
        val rxPermissions = RxPermissions(activity!!)
        rxPermissions.request(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK)
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        // submitVoice stores the clip in voicePath and timeD and shows it in the
                        // voice button; finishVoice does nothing here.
                        val recorder = Recorder(activity,object : RecorderInl {
                            override fun submitVoice(filePath: String, duration: String) {
                                voicePath = filePath
                                timeD = duration
                                view!!.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
                                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setDuration(duration)
                                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setUrl(filePath)
                                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setLocal(true)
                            }

                            override fun finishVoice(filePath: String, duration: String) {

                            }
                        })
                        bottomSheetView = recorder
                        // When no BottomSheetLayout was found, the ?. call shows nothing.
                        bottomSheetLayout?.showWithSheetView(bottomSheetView)
                    } else {
                        Toast.makeText(requireActivity(),
                            "需开启录音,读取存储卡权限",
                            Toast.LENGTH_SHORT)
                            .show();
                    }
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(requireActivity(),
                        "需开启录音,读取存储卡权限",
                        Toast.LENGTH_SHORT)
                        .show();
                }
            })
    }

    /**
     * Looked up once, on first use, in the activity ActivityUtil reports on top, and only when
     * that activity is a BaseReturnActivity. The result is cached even when it is null.
     */
    val bottomSheetLayout by lazy {
        var currentA = if(ActivityUtil.getInstance()
                .topActivity is BaseReturnActivity){
            ActivityUtil.getInstance()
                .topActivity
        }else{
            null
        } as BaseReturnActivity?

        currentA?.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)?:
        null
    }

    /**
     * Path of the voice clip; "" means none. Together with adapter.list it decides which attach
     * buttons work and which submit branch runs.
     */
    var voicePath = ""
    /**
     * Clip duration as given by the recorder, intent or draft, sent as "seconds".
     */
    var timeD = ""
    /**
     * Results that are not RESULT_OK are ignored. For request code 10 the Matisse selection is
     * appended to adapter.list and the grid is shown; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode != Activity.RESULT_OK){
            return
        }
        when(requestCode){
            10->{
                val lists = Matisse.obtainResult(data)
                lists.forEach {
                    adapter.list.add(it)
                }
                view!!.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
            }
        }
    }
}
