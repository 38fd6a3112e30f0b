/*
 * Builds a composer screen for a post made of text, an optional link and one kind of attachment:
 * up to nine images, a single video, or one voice recording. initData wires the views and the host
 * WebActivity's save and submit buttons. The submit handler validates the text, picks a type
 * ("text", "audio", "video" or "image"), compresses images off the main thread, and hands the
 * result to open hooks that subclasses override. The fields url, voicePath and timeD, plus the
 * adapter's URI list, are the state that the pickers, the recorder and the submit handler read and
 * write, with "" meaning nothing is set. Presenter callbacks drive a non-cancelable progress
 * dialog and reset the submit button's loading state.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.GridItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.SpaceItemDecoration
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LinkButton
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.Recorder
import tech.pelvira.www.nani.widget.RecorderInl
import tech.pelvira.www.nani.widget.VoiceButton

import top.zibin.luban.Luban

/**
 * Open base class: the submit hooks and zancun are empty here, so a submit does nothing beyond
 * validation and compression unless a subclass overrides them.
 */
open class BaseSubmitFragment : BaseFragment(), presenterRe {
    var dialog: AlertDialog? = null
    var inflate: View? = null
    /**
     * Failure path: closes the progress dialog, shows the message and turns off the host's
     * submit-button spinner so the user can retry; the image-compression error handler also routes
     * here.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        dialog?.dismiss()
        myToast(msg)
        parentActivity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }
    /**
     * Reuses one inflated layout and one dialog across calls, so repeated progress reports only
     * update the text and the bar; e.g. title "Uploading" with num 42.36 shows "Uploading(42.4%)"
     * and sets progress to 42, since toInt truncates.
     */
    override fun onLoading(title: String, num: Float) {
        if (inflate == null) {
            inflate = LayoutInflater.from(context).inflate(R.layout.title_loading, null)
        }
        if (dialog == null) {
            dialog=AlertDialog.Builder(context).setCancelable(false).create()
            dialog?.show()
            // setContentView comes after show(), because an AlertDialog installs its own layout
            // when first shown and would otherwise replace the custom view.
            dialog?.setContentView(inflate!!)
        } else if (dialog?.isShowing == false) {
            dialog?.show()
        }
        val titleView = inflate?.findViewById<MyTextView>(R.id.title)
        val bar = inflate?.findViewById<ProgressBar>(R.id.progressBar)
        titleView?.text = (title + "(" + String.format("%.1f",num)+ "%)")
        bar?.progress = num.toInt()
    }
    /**
     * Closes the dialog and shows a publish-success toast; the returned item is not read here.
     */
    override fun onSuccess(item:returnData) {
        dialog?.dismiss()
        super.onSuccess()
        myToast("发布成功")

    }
    /**
     * Clears the submit button's loading state once the request has finished.
     */
    override fun onFinnally() {
        super.onFinnally()
        parentActivity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)

    }
    /**
     * Created on first access; the presenter holds only a weak reference, so it does not keep the
     * fragment reachable.
     */
    val delegate: SubmitPresenter by lazy {
        SubmitPresenter(WeakReference(this))
    }
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_publish_lilun, null)

    }

    /**
     * Stays null when the host is not a WebActivity, so the calls made through it become no-ops.
     */
    var parentActivity: WebActivity? = null
    lateinit var adapter: GridItemAdapter
    override fun initData() {
        if (activity is WebActivity){
            parentActivity=activity as WebActivity
        }
        // Opens the link input. If some view holds focus, its keyboard is hidden first and the
        // overlay and link input are shown 500 ms later, separating the hide from the following
        // show; with nothing focused the same steps run at once.
        view!!.findViewById<ImageView>(R.id.link).setOnClickListener {
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(requireContext(), it)
                Handler(Looper.getMainLooper()).postDelayed({
                    view!!.findViewById<View>(R.id.back_view).visibility = VISIBLE
                    view!!.findViewById<EditText>(R.id.reply_input).isFocusable = true
                    view!!.findViewById<EditText>(R.id.reply_input).isFocusableInTouchMode = true
                    view!!.findViewById<EditText>(R.id.reply_input).requestFocus()
                    val imm = view!!.findViewById<EditText>(R.id.reply_input).context.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.showSoftInput(
                        view!!.findViewById<EditText>(R.id.reply_input),
                        0
                    )
                }, 500)
            } ?: run {
                view!!.findViewById<View>(R.id.back_view).visibility = VISIBLE
                view!!.findViewById<EditText>(R.id.reply_input).isFocusable = true
                view!!.findViewById<EditText>(R.id.reply_input).isFocusableInTouchMode = true
                view!!.findViewById<EditText>(R.id.reply_input).requestFocus()
                val imm = view!!.findViewById<EditText>(R.id.reply_input).context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.showSoftInput(
                    view!!.findViewById<EditText>(R.id.reply_input),
                    0
                )
            }

        }
        // Tapping the overlay only hides the keyboard; keyBoardHide then clears the link input's
        // focus and hides the overlay.
        view!!.findViewById<View>(R.id.back_view).setOnClickListener {
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(requireContext(), it)
            }
        }
        view!!.findViewById<MyTextView>(R.id.submit_url).setOnClickListener {
            val str = view!!.findViewById<EditText>(R.id.reply_input).text.toString().trim()
            // Only input that util.getCompleteUrl accepts is stored in url and previewed in the
            // link bar; anything else leaves url unchanged and shows an invalid-link toast.
            if (util.getCompleteUrl(str)) {
                view!!.findViewById<RelativeLayout>(R.id.linkR).visibility = VISIBLE
                view!!.findViewById<LinkButton>(R.id.linkBtn).setUrl(str)
                url = str
                activity?.currentFocus?.let {
                    AppUtil.hideInputMethod(requireContext(), it)
                }
            } else {
                myToast("链接不合法")
            }
        }
        // Removing the link resets url to "", which the submit handler then passes on as the
        // quote.
        view!!.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            view!!.findViewById<RelativeLayout>(R.id.linkR).visibility = View.GONE
            view!!.findViewById<LinkButton>(R.id.linkBtn).setUrl("")
            url = ""

        }

        // Docks the link bar above the keyboard while the link input has focus
        SoftKeyBoardListener.setListener(
            activity!!,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                // Acts only while the link input is focused. In ConstraintLayout params -1 is
                // UNSET and 0 is the parent id, so this drops bottom_url's top-to-parent-bottom
                // anchor and pins its bottom to the parent's bottom, docking it at the visible
                // bottom edge above the keyboard.
                override fun keyBoardShow(height: Int) {
                    if (view!!.findViewById<EditText>(R.id.reply_input) != null && view!!.findViewById<EditText>(
                            R.id.reply_input
                        ).isFocused
                    ) {
                        val layoutParams =
                            view!!.findViewById<ConstraintLayout>(R.id.bottom_url).layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topToBottom = -1
                        layoutParams.bottomToBottom = 0
                        view!!.findViewById<ConstraintLayout>(R.id.bottom_url)
                            .requestLayout()

                    }
                }

                // Reverses the docking: bottom_url's top is anchored to the parent's bottom again,
                // placing the bar just below the visible area, then focus is cleared and the
                // overlay hidden. Keyboard changes for the main text field leave the bar alone.
                override fun keyBoardHide(height: Int) {
                    if (view!!.findViewById<EditText>(R.id.reply_input) != null && view!!.findViewById<EditText>(
                            R.id.reply_input
                        ).isFocused
                    ) {
                        val layoutParams =
                            view!!.findViewById<ConstraintLayout>(R.id.bottom_url).layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topToBottom = 0
                        layoutParams.bottomToBottom = -1
                        view!!.findViewById<ConstraintLayout>(R.id.bottom_url)
                            .requestLayout()
                        view!!.findViewById<EditText>(R.id.reply_input).clearFocus()
                        view!!.findViewById<View>(R.id.back_view).visibility = GONE
                    }
                }
            })
        // Three-column grid of the selected media.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            GridLayoutManager(
                context,
                3
            )
        view!!.findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            SpaceItemDecoration(
                15
            )
        )
        // Tapping a grid item opens the picker to add more media, which is refused while a voice
        // recording is attached; the picker limit is 9 minus the current count, e.g. 4 selected
        // allows 5 more.
        adapter =
            GridItemAdapter(this, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if (voicePath != "") {
                        myToast("只能同时选择一种素材")
                        return
                    }
                    MediaUtil.openPhotoes(
                        activity!!,this@BaseSubmitFragment,
                        object : OnSelect {
                            override fun onclick(arr: java.util.ArrayList<LocalMedia>) {
                                for (media: LocalMedia? in arr) {
                                    // On API 29 and above the picker's path is parsed as a URI
                                    // string; below that the real file path becomes a file URI,
                                    // with a missing path turned into an empty file name.
                                    adapter.list.add(
                                        if (Build.VERSION.SDK_INT >= 29)
                                            Uri.parse(
                                                media?.path
                                            )
                                        else
                                            Uri.fromFile(
                                                File(media?.realPath ?: "")
                                            )
                                    )

                                }
                                adapter.notifyDataSetChanged()
                            }

                        },9-adapter.list.size
                    )
                }

            })

        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Guards for adding images: media kinds cannot be mixed, and only the first item is
        // checked for being a video; nine items is the cap, and an attached voice recording blocks
        // any media.
        view!!.findViewById<ImageView>(R.id.imageC).setOnClickListener {
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(requireContext(), it)
            }
            if (adapter.list.size > 0 &&util.uriIsVideo(
                    requireContext(),
                    adapter.list.get(0) as Uri
                )
            ) {
                myToast("不能同时选择图片/视频")
                return@setOnClickListener
            }
            if (adapter.list.size == 9) {
                myToast("只能选择9张图片")
                return@setOnClickListener
            }
            if (voicePath != "") {
                myToast("只能同时选择一种素材")
                return@setOnClickListener
            }
            MediaUtil.openPhotoes(
                activity!!,this@BaseSubmitFragment,
                object : OnSelect {
                    override fun onclick(arr: java.util.ArrayList<LocalMedia>) {
                        for (media: LocalMedia? in arr) {
                            adapter.list.add(
                                if (Build.VERSION.SDK_INT >= 29)
                                    Uri.parse(
                                        media?.path
                                    )
                                else
                                    Uri.fromFile(
                                        File(media?.realPath ?: "")
                                    )
                            )
                        }
                        adapter.notifyDataSetChanged()
                    }

                },9-adapter.list.size
            )
        }
        // A voice recording is allowed only when no image or video is selected.
        view!!.findViewById<ImageView>(R.id.voice).setOnClickListener {
            activity?.currentFocus?.let {
                AppUtil.hideInputMethod(requireContext(), it)
            }
            if (adapter.list.size != 0) {
                myToast("只能同时选择一种素材")
                return@setOnClickListener
            }
            showRecorder()
        }
       // Shows the host intent's "title" extra when the host layout has an mtitle view.
       val mtitle= activity?.findViewById<MyTextView>(R.id.mtitle)
        if (mtitle!=null) {
            val title = activity?.intent?.getStringExtra("title")
            mtitle.text = title
        }
        // The save button calls zancun, which is empty in this class.
        parentActivity?.findViewById<MyTextView>(R.id.saveBtn)?.visibility=View.VISIBLE
        parentActivity?.findViewById<MyTextView>(R.id.saveBtn)?.setOnClickListener {
            zancun()
        }
        // Casts the host to WebActivity to reach the submit button in its layout.
        val activity=activity as WebActivity
        activity.findViewById<LoadingButton>(R.id.submitBtn)?.visibility=VISIBLE
        activity.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {
            // Rejects text over 10000 characters, and rejects empty text unless a voice recording
            // is attached; images or a link alone are not enough.
            val what = view!!.findViewById<EditText>(R.id.text).text.toString().trim()
            if (what.length>10000){
                myToast("内容超过10000字符限制")
                return@setOnClickListener
            }
            if (what == ""&&voicePath=="") {
                myToast("请输入内容")
                return@setOnClickListener
            }
            activity.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
            // Dispatch order: no media and no voice sends type "text"; a voice recording goes
            // through submitImgs as "audio" with timeD as seconds and the recording as the only
            // file; otherwise the first URI decides between "video" and "image".
            if (adapter.list.size==0){
                if (voicePath==""){
                    submitNoImg(url, what, "text")
                }else{
                    submitImgs(url,what,"audio",timeD,  arrayListOf(File(voicePath)))

                }
            }else{
                if (util.uriIsVideo(requireContext(), adapter.list.get(0) as Uri)){
                    // Only the first URI is submitted as the video.
                    submitVideos(url,what,"video",adapter.list.get(0))
                }else{
                    // URIs that UriTool cannot turn into a file are skipped. The remaining files
                    // are compressed with Luban on an io thread, and the result is submitted on
                    // the main thread as "image"; a compression error goes to onFail, which resets
                    // the submit button.
                    val files = arrayListOf<File>()
                    for (uri in adapter.list) {
                        val fileByUri = UriTool.getFileByUri(context!!, uri)
                        if (fileByUri != null) {
                            files.add(fileByUri)
                        }
                    }
                    // Compress the images off the main thread before submitting
                    Flowable.just(files)
                        .observeOn(Schedulers.io())
                        .map { l -> Luban.with(context).load(l!!).get() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ list ->
                            val img = arrayListOf<Pair<String, String>>(
                                "quote" to url,
                                "conditionText" to what,
                                "conditionType" to "image"
                            )
                            submitImgs(url,what,"image",timeD,list)
                        }, { e ->
                            onFail(e.message ?: e.toString())
                        })
                }
            }
        }
        // Closing the voice attachment clears voicePath and timeD, which unblocks picking images
        // or video.
        view!!.findViewById<VoiceButton>(R.id.voiceBtn).findViewById<ImageView>(R.id.close_btn).visibility=VISIBLE
        view!!.findViewById<VoiceButton>(R.id.voiceBtn).findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            voicePath=""
            timeD=""
            view!!.findViewById<VoiceButton>(R.id.voiceBtn).visibility= GONE

        }
        // Focuses the main text field and asks for the keyboard as soon as the screen is set up.
        view!!.findViewById<EditText>(R.id.text).isFocusable = true
        view!!.findViewById<EditText>(R.id.text).isFocusableInTouchMode = true
        view!!.findViewById<EditText>(R.id.text).requestFocus()
        val imm = view!!.findViewById<EditText>(R.id.text).context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.showSoftInput(
            view!!.findViewById<EditText>(R.id.text),0
        )
    }
    /**
     * Hook for text-only posts; quote is the stored link or "".
     */
    open fun submitNoImg(quote:String,text:String,type:String){

    }
    open fun zancun(){

    }
    /**
     * Hook shared by "audio" and "image" posts; seconds is the recording duration and is passed
     * for images too.
     */
    open fun submitImgs(quote:String,text:String,type:String,seconds:String,files:List<File>){

    }
    /**
     * Hook for "video" posts, given the URI rather than a file.
     */
    open fun submitVideos(quote:String,text:String,type:String,file:Uri){

    }
    /**
     * Looks up the bottom sheet in whichever activity ActivityUtil reports as top at first access;
     * that result, including null, is kept for the fragment's lifetime.
     */
    val bottomSheetLayout: BottomSheetLayout? by lazy {
        if (ActivityUtil.getInstance().topActivity is WebActivity) {
            (ActivityUtil.getInstance().topActivity as WebActivity).findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        } else {
            null
        }
    }
    var bottomSheetView: View? = null
    var url: String = ""
    /**
     * Non-empty while a recording is attached; it blocks image and video picking and lets a post
     * with empty text be submitted.
     */
    var voicePath: String = ""
    /**
     * Duration string from the recorder, passed on as the seconds argument.
     */
    var timeD: String = ""
    /**
     * Creates a new Recorder sheet on each call. When it delivers a recording, the path and
     * duration are stored and the VoiceButton is shown, set for local playback. finishVoice does
     * nothing here, and when bottomSheetLayout is null no sheet appears.
     */
    fun showRecorder() {
        bottomSheetView =
            Recorder(
                activity,
                object :
                    RecorderInl {
                    override fun submitVoice(filePath: String, duration: String) {
                        voicePath=filePath
                        timeD=duration
                        view!!.findViewById<VoiceButton>(R.id.voiceBtn).visibility=VISIBLE
                        view!!.findViewById<VoiceButton>(R.id.voiceBtn).setDuration(duration)
                        view!!.findViewById<VoiceButton>(R.id.voiceBtn).setUrl(filePath)
                        view!!.findViewById<VoiceButton>(R.id.voiceBtn).setLocal(true)


                    }

                    override fun finishVoice(filePath: String, duration: String) {
                    }
                })

        bottomSheetLayout?.showWithSheetView(bottomSheetView)
    }
}
