/*
 * Composes a post from text with either up to nine images or videos or one voice clip, plus an
 * optional link, @-mentions and an anonymity toggle, and hands the result to the next screen.
 * initView registers the mention-picker launcher and inflates the binding that every other method
 * uses, so it must run before initData. initData wires the click handlers, restores a voice clip
 * from the launching intent or else the last "publish_xinde" draft, and turns the host activity's
 * next, save and back buttons into forward, zancun and a save-or-discard prompt. voicePath and
 * timeD, atOne, adapter.list and the captured quote/transfer locals are the shared state those
 * handlers read and write.
 */
package tech.pelvira.www.nani.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentPublishXindeBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.jubao.GridItemAdapter
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.SpaceItemDecoration
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Recorder
import tech.pelvira.www.nani.widget.RecorderInl

class PublishXindeFragment : BaseFragment() {
    var url: String = ""
    /**
     * Group, quanzi and library ids come from the launching intent in initData, with 0 meaning
     * absent, and are forwarded unchanged to the next screen.
     */
    var groupId: Int = 0
    var quanziId: Int = 0
    var libraryId: Int = 0
    var bottomSheetView: View? = null
    /**
     * Mentions picked so far, keyed by user id, so picking the same user twice keeps one entry
     * with the latest nickname.
     */
    var atOne = mutableMapOf<Int, String>()
    var selectIndex: Int = 0
    lateinit var startActivityForAite: ActivityResultLauncher<Intent>
    /**
     * Defaults to 5 when the intent carries no "typeS"; a value of 6 hides the isP row in
     * initData.
     */
    var typeS = 5
    /**
     * Empty means no voice clip; the image picker refuses to open while this is non-empty, keeping
     * voice and images exclusive.
     */
    var voicePath: String = ""

    /**
     * Saves the draft by deleting every existing "publish_xinde" row and then adding one, so only
     * the latest draft is kept. If both text and voice are empty it only deletes and returns. If
     * the delete reports failure it toasts and stops without adding, so the old draft stays.
     */
    fun zancun(){
        val name = binding.text.getText().toString().trim()
        val dao = DraftBoxDao()
        if(name == "" && voicePath == ""){
            dao.deletedraftbox("type = 'publish_xinde'")
            return
        }

        val count = dao.deletedraftbox("type = 'publish_xinde'")
        if (!count){
            myToast(requireContext().getString(R.string.qinglicaogaoshibai))
            return
        }
        val tuxiangs = draftbox()
        tuxiangs.content = name
        // The voice clip is stored only when timeD is non-empty; a voicePath with an empty
        // duration is dropped from the draft, and restore uses the same voiceTime check.
        if(timeD != ""){
            tuxiangs.voicePath = voicePath
            tuxiangs.voiceTime = timeD
        }
        tuxiangs.type = "publish_xinde"
        val add = dao.adddraftbox(tuxiangs)
        if (!add){
            myToast(requireContext().getString(R.string.gaicaogaobaocunshibai))
            return
        }
        myToast(requireContext().getString(R.string.gaicaogaoyizidongbaocun))
    }


    override fun initView(inflater: LayoutInflater): View {
        startActivityForAite =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // There are no request codes
                    val data: Intent? = result.data
                    // On API 33 and above the typed getParcelableExtra overload is used; older
                    // versions use the untyped one.
                    val userinfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data?.getParcelableExtra("userinfo", Userinfo::class.java)
                    } else {
                        data?.getParcelableExtra<Userinfo>("userinfo")
                    } ?: Userinfo()
                    atOne[userinfo.id] =userinfo.nickname ?: ""
                    binding.text.getText().insert(selectIndex, "@" + userinfo.nickname + " ")
                }
            }
        binding = FragmentPublishXindeBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        groupId = activity?.intent?.getIntExtra("groupId", 0) ?: 0
        quanziId = activity?.intent?.getIntExtra("quanziId", 0) ?: 0
        libraryId = activity?.intent?.getIntExtra("libraryId", 0) ?: 0
        typeS = activity?.intent?.getIntExtra("typeS", 5) ?: 5
        // Any group or library id, or typeS 6, hides the isP row.
        if(groupId != 0 || typeS == 6 || libraryId != 0){
            binding.isP.setVisibility(View.GONE)
        }
        if(activity is WebActivity){
            parentActivity = activity as WebActivity?
        }
        // When a view holds focus, the keyboard is hidden first and the link input is focused 500
        // ms later, so the hide and the new show for replyInput do not overlap; otherwise the
        // input is focused at once.
        binding.link.setOnClickListener {
            val v = activity?.getCurrentFocus()
            if (v != null) {
                AppUtil.hideInputMethod(requireContext(), v)
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.backView.setVisibility(View.VISIBLE)
                    binding.replyInput.setFocusable(true)
                    binding.replyInput.setFocusableInTouchMode(true)
                    binding.replyInput.requestFocus()
                    val imm = binding.replyInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.replyInput, 0)
                }, 500L)
            }else{
                binding.backView.setVisibility(View.VISIBLE)
                binding.replyInput.setFocusable(true)
                binding.replyInput.setFocusableInTouchMode(true)
                binding.replyInput.requestFocus()
                val imm = binding.replyInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.replyInput, 0)
            }
        }

        // Tapping the overlay only hides the keyboard; keyBoardHide below then hides the overlay
        // and clears replyInput focus.
        binding.backView.setOnClickListener {
            val v = activity?.getCurrentFocus()
            if (v != null) {
                AppUtil.hideInputMethod(requireContext(), v)
            }
        }
        // The label text is the only state of the anonymity toggle; the next-step handler reads it
        // to build "isPublic". The arrow does the same toggle.
        binding.isPublic.setOnClickListener {
            if (binding.isPublic.text.toString() == getString(R.string.niming)){
                binding.isPublic.setText(getString(R.string.buniming))
            }else{
                binding.isPublic.setText(getString(R.string.niming))
            }
        }
        binding.arrow.setOnClickListener {
            if (binding.isPublic.text.toString() == getString(R.string.niming)){
                binding.isPublic.setText(getString(R.string.buniming))
            }else{
                binding.isPublic.setText(getString(R.string.niming))
            }
        }
        // These locals are captured by the submit, close and next-step lambdas, so a change made
        // by one is seen by the others.
        var transferId = activity?.intent?.getIntExtra("transferId", 0)?:0
        var transferType = activity?.intent?.getStringExtra("transferType")?:""
        var quote = activity?.intent?.getStringExtra("url")?:""
        // A link passed in by the intent is shown as the link card at once, together with its
        // transfer type and id.
        if(!util.isEmpty(quote)){
            binding.linkR.setVisibility(View.VISIBLE)
            binding.linkBtn.setUrl(quote)
            binding.linkBtn.setTransferType(transferType)
            binding.linkBtn.setTransferId(transferId)
        }
        // A typed link must pass util.getCompleteUrl before it replaces quote; transferType and
        // transferId keep their values.
        binding.submitUrl.setOnClickListener(View.OnClickListener {
            val url = binding.replyInput.text.toString().trim()
            if (!util.getCompleteUrl(url)){
                myToast(getString(R.string.urlgeshibuzhengque))
                return@OnClickListener
            }
            binding.linkR.setVisibility(View.VISIBLE)
            binding.linkBtn.setUrl(url)
            quote = url
            val v = activity?.getCurrentFocus()
            if (v != null) {
                AppUtil.hideInputMethod(requireContext(), v)
            }
        })
        // Closing the card clears the link and both transfer values, so the next step sends "" and
        // 0.
        binding.closeBtn.setOnClickListener {
            binding.linkR.setVisibility(View.GONE)
            binding.linkBtn.setUrl("")
            binding.linkBtn.setTransferType("")
            binding.linkBtn.setTransferId(0)
            quote = ""
            transferType = ""
            transferId = 0
        }
        // While replyInput has focus, the keyboard-show event pins bottomUrl to the parent's
        // bottom above the keyboard. The hide event sets its top to the parent's bottom so it
        // leaves the visible area, clears focus and hides the overlay.
        SoftKeyBoardListener.setListener(requireActivity() as Activity,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                if (binding.replyInput.isFocused) {
                    val params = binding.bottomUrl.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    binding.bottomUrl.requestLayout()
                }
            }

            override fun keyBoardHide(height: Int) {
                if (binding.replyInput.isFocused) {
                    val params = binding.bottomUrl.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    binding.bottomUrl.requestLayout()
                    binding.replyInput.clearFocus()
                    binding.backView.setVisibility(View.GONE)
                }
            }
        })
        // 设置网格布局管理器，每行显示三个item
        binding.recyclerview.setLayoutManager(GridLayoutManager(getContext(), 3))
        binding.recyclerview.addItemDecoration(
            SpaceItemDecoration(15)
        )
        // Tapping a grid item opens the picker for the remaining slots, 9 - adapter.list.size;
        // with 4 items chosen it allows 5 more.
        adapter = GridItemAdapter(
            this,
            object : OnItemClickListener{
                override fun onclick(url: String, index: Int) {
                    MediaUtil.openPhotoes(activity!!,this@PublishXindeFragment,object :
                        OnSelect {
                        override fun onclick(arr: ArrayList<LocalMedia>) {
                            for (item in arr){
                                adapter.list.add(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                        Uri.parse(item?.path)
                                    }else{
                                        Uri.fromFile(File(item?.realPath?:""))
                                    }
                                )
                            }
                            adapter.notifyDataSetChanged()
                        }

                    },9 - adapter.list.size)
                }
            }
        )
        binding.recyclerview.adapter = adapter
        // The add-image button enforces the nine-item cap and refuses while a voice clip exists;
        // only this path makes the grid visible.
        binding.imageC.setOnClickListener(View.OnClickListener {
            val v = activity?.getCurrentFocus()
            if (v != null) {
                AppUtil.hideInputMethod(requireContext(), v)
            }
            if(adapter.list.size == 9){
                myToast(getString(R.string.xuanzejiuzhang))
                return@OnClickListener
            }
            if(voicePath != ""){
                myToast(getString(R.string.bunengtongshixuanze))
                return@OnClickListener
            }

            MediaUtil.openPhotoes(requireActivity(),this@PublishXindeFragment,object :
                OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    for (item in arr){
                        adapter.list.add(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                Uri.parse(item?.path)
                            }else{
                                Uri.fromFile(File(item?.realPath?:""))
                            }
                        )
                    }
                    binding.recyclerview.setVisibility(View.VISIBLE)
                    adapter.notifyDataSetChanged()
                }

            },9 - adapter.list.size)
        })

        // The cursor is saved before launch because the result callback inserts at selectIndex,
        // not at the current selection.
        binding.aite.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.guanzhuliebiao))
            intent.putExtra("typeS", "aite")
            selectIndex = binding.text.selectionStart
            startActivityForAite.launch(intent)
        })

        val parentActivity = activity as WebActivity
        parentActivity.binding.navi.binding.nextStep.setVisibility(View.VISIBLE)
        parentActivity.binding.navi.binding.nextStep.setOnClickListener(View.OnClickListener {
            val name = binding.text.getText().toString().trim();
            var contentType = ""
            // With no media the type is "audio" if a voice clip exists, else "text". With media
            // only the first URI decides between "video" and "image".
            contentType = if (adapter.list.size == 0){
               if(voicePath != "") "audio" else{"text"}
            }else{
                if (util.uriIsVideo(requireContext(), adapter.list.get(0))) "video" else "image"
            }
            val intent = Intent(requireContext(), WebActivity::class.java)
            intent.putExtra("type", getString(R.string.xuanzebiaoqian))
            val uris = ArrayList<String>()
            adapter.list.forEach {
                uris.add(it.toString())
            }
            // Keeps only mentions whose nickname still appears as a substring of the text; if
            // "Ann" and "Bob" were picked and "@Bob " was deleted, only Ann is sent. An empty
            // result is sent as "" rather than "{}".
            val aitesinner = (atOne as Map<Int, String>).filter { entry ->
                name.contains(entry.value)
            }
            val jsonString = if(aitesinner.size > 0){
                Gson().toJson(aitesinner)
            }else{
                ""
            }
            intent.putExtra("atOne", jsonString);
            intent.putExtra("file", uris)
            intent.putExtra("groupId", groupId)
            intent.putExtra("quanziId", quanziId)
            intent.putExtra("libraryId", libraryId)
            intent.putExtra("des", name)
            intent.putExtra("typeS", typeS)
            intent.putExtra("contentType", contentType)
            intent.putExtra("quote", quote)
            // Sends 1 unless the label reads buniming, so any other label text counts as public.
            intent.putExtra("isPublic", if(binding.isPublic.text.toString() != getString(R.string.buniming)) 1 else 0)
            intent.putExtra("transferType", transferType)
            intent.putExtra("transferId", transferId)
            intent.putExtra("seconds", timeD)
            intent.putExtra("voicePath", voicePath)
            startActivityForNothing.launch(intent)
        })

        // Removing the voice clip clears both voicePath and timeD, which re-enables image picking
        // and keeps the clip out of later drafts.
        binding.voiceBtn.binding.closeBtn.setVisibility(View.VISIBLE)
        binding.voiceBtn.binding.closeBtn.setOnClickListener(View.OnClickListener {
            voicePath = ""
            timeD = ""
            binding.voiceBtn.setVisibility(View.GONE)
        })

        // The main text field takes focus and asks for the keyboard as soon as the screen is set
        // up.
        binding.text.setFocusable(true)
        binding.text.setFocusableInTouchMode(true)
        binding.text.requestFocus()
        val imm = binding.text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.text, 0)

        // A voicePath in the intent takes precedence over the stored draft; only in that case is
        // "content" from the intent put into the text.
        val voi = requireActivity().getIntent().getStringExtra("voicePath")
        val voiceTime = requireActivity().getIntent().getStringExtra("voiceTime")
        val content = requireActivity().getIntent().getStringExtra("content")
        val dao = DraftBoxDao()
        if(voi != null){
            voicePath = voi
            timeD = voiceTime?: ""
            binding.voiceBtn.setVisibility(View.VISIBLE)
            binding.voiceBtn.setDuration(voiceTime ?: "")
            binding.voiceBtn.setUrl(voicePath)
            binding.voiceBtn.setLocal(true)
            binding.text.setText(content)
        }else{
            val tuxiangs = DraftBoxDao().querydraftbox(mapOf("type" to "publish_xinde"))
            // When several draft rows exist, the last one in the query result is restored.
            if (tuxiangs.size > 0){
                binding.text.setText(tuxiangs[tuxiangs.size - 1].content)
                if(tuxiangs[tuxiangs.size - 1].voiceTime != ""){
                    voicePath = tuxiangs[tuxiangs.size - 1].voicePath
                    timeD = tuxiangs[tuxiangs.size - 1].voiceTime
                    binding.voiceBtn.setVisibility(View.VISIBLE)
                    binding.voiceBtn.setDuration(tuxiangs[tuxiangs.size - 1].voiceTime)
                    binding.voiceBtn.setUrl(tuxiangs[tuxiangs.size - 1].voicePath)
                    binding.voiceBtn.setLocal(true)
                }
            }
        }
        parentActivity.binding.navi.binding.saveBtn.setVisibility(View.VISIBLE)
        parentActivity.binding.navi.binding.saveBtn.setOnClickListener(View.OnClickListener {
            zancun()
        })
        // Back with empty text and no voice deletes the draft and finishes without asking.
        // Otherwise a dialog offers finishing without saving, which leaves any earlier draft as it
        // was, or zancun followed by finish; finish runs even when zancun reported a failure.
        parentActivity.binding.navi.binding.back.setOnClickListener(View.OnClickListener {
            val name = binding.text.getText().toString().trim();
            if(name == "" && voicePath == ""){
                dao.deletedraftbox("type = 'publish_xinde'")
                activity?.finish()
                return@OnClickListener
            }
            AlertDialog.Builder(requireContext())
                .setMessage(requireContext().getString(R.string.zancuntishi))
                .setNegativeButton(requireContext().getString(R.string.quxiao)) { dialog, which ->
                    activity?.finish()
                }
                .setPositiveButton(getString(R.string.save)) {  dialog, which ->
                    zancun()
                    activity?.finish()
                }
                .show()
        })
    }
    /**
     * Duration text of the current voice clip; a non-empty value is what makes zancun store the
     * clip.
     */
    var timeD: String = ""
    /**
     * Opens the recorder in a bottom view; submitVoice stores the file path and duration and shows
     * the voice player in local mode, replacing any earlier clip. The finish and close callbacks
     * do nothing.
     */
    fun showRecorder() {
        var recorder = Recorder(activity, object : RecorderInl {
            override fun submitVoice(filePath: String, duration: String) {
                voicePath = filePath
                timeD = duration
                binding.voiceBtn.setVisibility(View.VISIBLE)
                binding.voiceBtn.setDuration(duration)
                binding.voiceBtn.setUrl(filePath)
                binding.voiceBtn.setLocal(true)
            }
            override fun finishVoice(filePath: String, duration: String) {
            }
            override fun closeView() {
            }
        })
        util.popBottomCustomView(
            requireActivity(),
            recorder
        )
    }
    lateinit var binding: FragmentPublishXindeBinding
    lateinit var adapter: GridItemAdapter
    var parentActivity: WebActivity? = null
}
