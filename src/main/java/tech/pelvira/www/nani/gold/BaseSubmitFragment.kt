/*
 * Builds a post composer for a host WebActivity: body text, an optional link, and either up to
 * nine pictures or videos from a picker or a single voice recording. initData wires the fragment's
 * views and the host's navigation save and submit buttons. On submit, the input is checked and one
 * of four overridable hooks is picked by media type; pictures are first compressed with Luban on
 * an IO thread. The presenter callbacks (onLoading, onFail, onSuccess, onFinnally) drive a
 * progress dialog and clear the submit button's loading state. The grid list, url, voicePath and
 * timeD are the state that the listeners and the submit path share.
 */
package tech.pelvira.www.nani.gold

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import top.zibin.luban.Luban

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentSubmitBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.jubao.GridItemAdapter
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.SpaceItemDecoration
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.Recorder
import tech.pelvira.www.nani.widget.RecorderInl

import tech.pelvira.www.nani.utils.UriTool

/**
 * The base versions of zancun and the three submit hooks do nothing, so subclasses must supply
 * them. initData casts activity to WebActivity without a check, so any other host throws.
 */
open class BaseSubmitFragment: BaseFragment(), presenterRe {
    lateinit var binding: FragmentSubmitBinding
    var parentActivity: WebActivity? = null
    /**
     * Created lazily on first access, and holds this fragment only through a WeakReference.
     */
    val delegate by lazy { SubmitPresenter(WeakReference(this)) }

    lateinit var adapter: GridItemAdapter
    /**
     * Link confirmed through submitUrl and passed as quote to each submit hook; an empty string
     * means no link.
     */
    var url: String = ""
    /**
     * Built once in onLoading and reused for later progress updates; onFail and onSuccess only
     * dismiss it.
     */
    var dialog: AlertDialog? = null
    var inflate: View? = null
    /**
     * A non-empty path means a recording is attached, and then the picture buttons are refused; an
     * empty path and an empty grid are required together for a text-only post.
     */
    var voicePath: String = ""
    /**
     * Duration text from the Recorder, forwarded as seconds to submitImgs.
     */
    var timeD: String = ""

    /**
     * Besides the toast, clears the loading state of the host's submit button, but only while the
     * fragment is still attached.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        dialog?.dismiss()
        myToast(msg)
        if(activity != null){
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }
    }

    /**
     * num is a percentage. For example, title "Upload" and num 42.56 show "Upload(42.6%)" and set
     * the bar to 42, because toInt truncates.
     */
    override fun onLoading(title: String, num: Float) {
        if(inflate == null){
            inflate = LayoutInflater.from(context).inflate(R.layout.title_loading, null)
        }
        if(dialog == null){
            dialog = AlertDialog.Builder(context).setCancelable(false).create()
            dialog?.show()
            // The custom view is set after show() so the AlertDialog has already built its own
            // layout and cannot replace it.
            dialog?.setContentView(inflate!!)
        } else if(dialog?.isShowing == false){
            dialog?.show()
        }
        val titleView = inflate?.findViewById<MyTextView>(R.id.title)
        val progressBar = inflate?.findViewById<ProgressBar>(R.id.progressBar)
        if(titleView != null){
            titleView.text = "$title(${String.format("%.1f", num)}%)"
        }
        if(progressBar != null){
            progressBar.progress = num.toInt()
        }
    }

    /**
     * Dismisses the progress dialog before the success toast, so a finished upload leaves no
     * dialog open.
     */
    override fun onSuccess(item: returnData) {
        dialog?.dismiss()
        super.onSuccess()
        myToast(requireContext().getString(R.string.fabuchenggong))
    }

    /**
     * Runs after either outcome and re-enables the submit button, as onFail also does.
     */
    override fun onFinnally() {
        super.onFinnally()
        if(activity != null){
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentSubmitBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        if(activity is WebActivity){
            parentActivity = activity as WebActivity
        }
        // If some view holds focus, the keyboard is hidden first, then a 500 ms delay passes
        // before the link input is focused and the keyboard is asked for again; with no focus,
        // both happen at once.
        binding.link.setOnClickListener {
            val currentFocus: View? = activity?.getCurrentFocus()
            if(currentFocus != null){
                AppUtil.hideInputMethod(requireContext(), currentFocus)
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.backView.visibility = View.VISIBLE
                    binding.replyInput.isFocusable = true
                    binding.replyInput.isFocusableInTouchMode = true
                    binding.replyInput.requestFocus()
                    val imm =
                        binding.replyInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm?.showSoftInput(binding.replyInput, 0) //弹出输入法
                },500)
            }
            else{
                binding.backView.visibility = View.VISIBLE
                binding.replyInput.isFocusable = true
                binding.replyInput.isFocusableInTouchMode = true
                binding.replyInput.requestFocus()
                val imm =
                    binding.replyInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm?.showSoftInput(binding.replyInput, 0) //弹出输入法
            }
        }
        // Tapping the dim backdrop only hides the keyboard; keyBoardHide below then clears focus
        // and hides the backdrop.
        binding.backView.setOnClickListener {
            val currentFocus: View? = activity?.getCurrentFocus()
            if(currentFocus != null){
                AppUtil.hideInputMethod(requireContext(), currentFocus)
            }
        }
        // Only a URL accepted by util.getCompleteUrl is stored and shown as the link preview;
        // anything else leaves the previous url unchanged and shows a toast.
        binding.submitUrl.setOnClickListener {
            val url = binding.replyInput.text.toString().trim()
            if(util.getCompleteUrl(url)){
                binding.linkR.visibility = View.VISIBLE
                binding.linkBtn.setUrl(url)
                this.url = url
                val currentFocus: View? = activity?.getCurrentFocus()
                if(currentFocus != null){
                    AppUtil.hideInputMethod(requireContext(), currentFocus)
                }
            }
            else{
                myToast(requireContext().getString(R.string.urlgeshibuzhengque))
            }
        }

        // Removing the preview also empties url, so later submits send an empty quote.
        binding.closeBtn.setOnClickListener {
            binding.linkR.visibility = View.GONE
            binding.linkBtn.setUrl("")
            this.url = ""
        }

        // The listener acts only while the link input has focus, so typing in the main text does
        // not move the link bar.
        SoftKeyBoardListener.setListener(requireActivity(),
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    if(binding.replyInput.isFocused){
                        // With the keyboard up, the bar's top constraint is dropped and its bottom
                        // is pinned to the parent's bottom, so the bar sits just above the
                        // keyboard.
                        val lp = binding.bottomUrl.layoutParams as ConstraintLayout.LayoutParams
                        lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        binding.bottomUrl.requestLayout()
                    }
                }

                override fun keyBoardHide(height: Int) {
                    if(binding.replyInput.isFocused){
                        val lp = binding.bottomUrl.layoutParams as ConstraintLayout.LayoutParams
                        lp.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        binding.bottomUrl.requestLayout()
                        // Once the keyboard closes, clearing focus and hiding the backdrop end
                        // link editing.
                        binding.replyInput.clearFocus()
                        binding.backView.visibility = View.GONE
                    }
                }
            }
        )

        // Three-column grid with 15 of spacing between cells.
        binding.recyclerview.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerview.addItemDecoration(
            SpaceItemDecoration(
                15
            )
        )
        // A click on a grid item also opens the picker for more media, unless a voice recording is
        // attached.
        adapter = GridItemAdapter(this, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                if(voicePath != ""){
                    myToast(getString(R.string.bunengtongshixuanze))
                    return
                }

                // The picker limit is what is left of nine; with four items already chosen, at
                // most five more can be picked.
                MediaUtil.openPhotoes(activity!!, this@BaseSubmitFragment, object: OnSelect{
                    override fun onclick(arr: ArrayList<LocalMedia>) {
                        for(i in arr){
                            // On Android Q and later the picker's path is parsed as a Uri; on
                            // older versions a file Uri is built from realPath, falling back to
                            // File("") when realPath is null.
                            adapter.list.add(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                Uri.parse(i?.path)
                            } else{
                                Uri.fromFile(File(i?.realPath ?: ""))
                            })
                        }
                        adapter.notifyDataSetChanged()
                    }
                }, 9 - adapter.list.size)
            }

        })
        binding.recyclerview.adapter = adapter

        binding.imageC.setOnClickListener {
            val currentFocus: View? = activity?.getCurrentFocus()
            if(currentFocus != null){
                AppUtil.hideInputMethod(requireContext(), currentFocus)
            }
            // Nine is the cap; past this check the picker below gets a limit of at least one.
            if(adapter.list.size == 9){
                myToast(requireContext().getString(R.string.xuanzejiuzhang))
                return@setOnClickListener
            }
            if(voicePath != ""){
                myToast(getString(R.string.bunengtongshixuanze))
                return@setOnClickListener
            }
            MediaUtil.openPhotoes(requireActivity(), this, object: OnSelect{
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    for(i in arr){
                        adapter.list.add(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            Uri.parse(i?.path)
                        } else{
                            Uri.fromFile(File(i?.realPath ?: ""))
                        })
                    }
                    adapter.notifyDataSetChanged()
                }
            }, 9 - adapter.list.size)
        }

        // Recording is refused while any picture or video is in the grid, so a post never carries
        // both.
        binding.voice.setOnClickListener {
            val currentFocus: View? = activity?.getCurrentFocus()
            if(currentFocus != null){
                AppUtil.hideInputMethod(requireContext(), currentFocus)
            }
            if(adapter.list.size != 0){
                myToast(getString(R.string.bunengtongshixuanze))
                return@setOnClickListener
            }
            showRecorder()
        }
        (activity as WebActivity).binding.navi.binding.mtitle.text = activity?.intent?.getStringExtra("title")
        (activity as WebActivity).binding.navi.binding.saveBtn.visibility = View.VISIBLE
        (activity as WebActivity).binding.navi.binding.saveBtn.setOnClickListener {
            // Save goes to the zancun hook, which the base class leaves empty.
            zancun()
        }

        (activity as WebActivity).binding.navi.binding.submitBtn.visibility = View.VISIBLE
        (activity as WebActivity).binding.navi.binding.submitBtn.setOnClickListener {
            val text = binding.text.text.toString().trim()
            // Text over 10000 characters is rejected before any upload starts.
            if(text.length > 10000){
                myToast(requireContext().getString(R.string.chaoguoxianzhi))
                return@setOnClickListener
            }
            // Text may be empty only when a voice recording is attached; pictures alone with no
            // text are rejected too.
            if(text == "" && voicePath == ""){
                myToast(requireContext().getString(R.string.neirongbuweikong))
                return@setOnClickListener
            }
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(true)
            // Dispatch: no media and no voice sends text; voice sends "audio" with the recording
            // as its only file; if the first grid item is a video, only that Uri is sent as
            // "video"; otherwise every item is sent as "image".
            if(adapter.list.size == 0){
                if(voicePath == ""){
                    submitNoImg(url, text, "text")
                }
                else{
                    submitImgs(url, text, "audio", timeD, arrayListOf(File(voicePath)))
                }
            }
            else{
                // Only the first item's type is checked, and the rest of the grid is ignored on
                // the video path.
                if(util.uriIsVideo(requireContext(), adapter.list[0])){
                    submitVideos(url, text, "video", adapter.list[0])
                }
                else{

                    // Uris that UriTool cannot turn into a File are skipped, so fewer files than
                    // grid items may be sent.
                    var fileList = ArrayList<File>()
                    adapter.list.forEach {
                        val file = UriTool.getFileByUri(requireContext(), it)
                        if(file != null){
                            fileList.add(file)
                        }
                    }
                    // Emits the whole list once; map runs the blocking Luban compression on an IO
                    // thread, the result comes back on the main thread, and any error is passed to
                    // onFail.
                    val observable = Flowable.just(fileList)

                    // compress the images off the main thread, then submit them
                    observable.observeOn(Schedulers.io()).map { o ->
                        Luban.with(context).load(o).get()
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe({ o ->
                        arrayListOf(Pair("quote", url),Pair("conditionText", text),Pair("conditionType", "image"))
                        // timeD is passed as well, but for pictures it is empty because a
                        // recording and pictures never coexist.
                        submitImgs(url, text, "image", timeD, o)
                    }, { e ->
                        onFail(e.message ?: e.toString())
                    })
                }
            }
        }
        // Removing the recording clears both the path and the duration, which lets the picture
        // buttons work again.
        binding.voiceBtn.binding.closeBtn.visibility = View.VISIBLE
        binding.voiceBtn.binding.closeBtn.setOnClickListener {
            voicePath = ""
            timeD = ""
            binding.voiceBtn.visibility = View.GONE
        }

        // The main text field takes focus and asks for the keyboard as soon as the view is set up.
        binding.text.isFocusable = true
        binding.text.isFocusableInTouchMode = true
        binding.text.requestFocus()
        val imm =

            binding.text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.showSoftInput(binding.text, 0) //弹出输入法

    }

    /**
     * Opens the Recorder as a bottom pop-up. Only submitVoice has an effect: it stores the path
     * and duration and shows the voice button set up to play the local file. The finishVoice and
     * closeView callbacks do nothing.
     */
    fun showRecorder(){
        val recorder = Recorder(activity as Context, object : RecorderInl {
            override fun submitVoice(filePath: String, duration: String) {
                voicePath = filePath
                timeD = duration
                binding.voiceBtn.visibility = View.VISIBLE
                binding.voiceBtn.setDuration(duration)
                binding.voiceBtn.setUrl(filePath)
                binding.voiceBtn.setLocal(true)
            }

            override fun finishVoice(
                filePath: String,
                duration: String
            ) {

            }

            override fun closeView() {

            }

        })
        util.popBottomCustomView(requireActivity(), recorder)
    }

    /**
     * Hook for the navigation save button.
     */
    open fun zancun(){

    }

    /**
     * Text-only hook; quote is the confirmed link or an empty string.
     */
    open fun submitNoImg(quote: String, text: String, type: String){

    }

    /**
     * Receives only the first grid Uri, uncompressed.
     */
    open fun submitVideos(quote: String, text: String, type: String, file: Uri){

    }

    /**
     * Used for both "audio", with one recording file and its duration, and "image", with the
     * Luban-compressed files.
     */
    open fun submitImgs(quote: String, text: String, type: String, seconds: String, files: List<File>){

    }
}
