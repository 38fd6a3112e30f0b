/*
 * Drives a subject-publishing form hosted in a WebActivity. The form has a title and description
 * sub-view with up to nine media attachments and an optional link, plus a list of text items made
 * of chifangItem views. initData reads the intent extras and wires the host's navigation buttons
 * and the input listeners. It then fills the form from a passed-in subject, or else from the
 * latest draftbox row for type "publish_subject" and the same typeS. The next-step button
 * validates the form, derives a content type from the first attachment and launches another
 * WebActivity with everything as extras. zancun stores a draft, and both zancun and the next step
 * read the shared items list and url field.
 */
package tech.pelvira.www.nani.publish.subject

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentPublishSubBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.jubao.GridItemAdapter
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.ui.fragments.publishSub.chifangItem
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.SpaceItemDecoration
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util

/**
 * Must be hosted by a WebActivity, because initData reaches into that activity's navigation
 * binding through parentActivity.
 */
class PublishSubFragment:BaseFragment() {
    lateinit var binding:FragmentPublishSubBinding
    /**
     * Assigned only in initData. zancun and every listener read adapter1.sub, so none of them may
     * run before initData has built it.
     */
    lateinit var adapter1:CreateChifangAdapter
    /**
     * The cast runs on first access, so a host of any other type throws ClassCastException at that
     * point.
     */
    val parentActivity:WebActivity by lazy {
        activity as WebActivity
    }
    /**
     * Empty means no link. submitUrl sets it, closeBtn clears it, and an edited subject's quote
     * fills it.
     */
    var url:String = ""
    var saizhi:Int = 0
    /**
     * Backing list shared with CreateChifangAdapter. Entries whose text is empty are skipped by
     * both zancun and the next step.
     */
    var items:ArrayList<chifangItem> = arrayListOf()
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentPublishSubBinding.inflate(inflater)
        return binding.root
    }
    /**
     * Set to true only when the form is filled from a passed-in subject.
     */
    var isRequestSimilar = false
    /**
     * Saves the draft by first deleting the rows for type "publish_subject" and the current typeS,
     * then inserting one new row. Only the title, description, non-empty item texts and isPublic
     * are stored. Attachments and the link are not.
     */
    fun zancun(){
        val title:String = adapter1.sub.binding.titles.text.toString().trim()
        val des:String = adapter1.sub.binding.des.text.toString().trim()
        var tagsss:ArrayList<String> = arrayListOf<String>()
        items.forEach {
            if(it.text != ""){
                tagsss.add(it.text)
            }
        }
        // ida stays "" when no item has text. Otherwise it is a JSON array, for example items "a"
        // and "b" give ["a","b"].
        var ida = ""
        if(tagsss.size>0) {
            ida = Gson().toJson(tagsss)
        }
        val leibie = "publish_subject"
        val dao:DraftBoxDao = DraftBoxDao()
        // Defaults to 0 when the extra is missing or the fragment has no activity, so drafts
        // without a typeS share the 0 slot.
        val typeS = activity?.intent?.getIntExtra("typeS",0)?:0
        // When both fields are blank, the old draft is removed and nothing new is saved, and no
        // toast is shown.
        if(title == "" && des == ""){
            // The condition is built by interpolation, for example typeS 2 gives "type =
            // 'publish_subject' and typeS = 2".
            dao.deletedraftbox("type = '$leibie' and typeS = ${typeS}")
            return
        }
        // A new row is inserted only after the old one is cleared. If the delete fails, the method
        // shows a toast and stops, so no second draft is added.
        val daooo = dao.deletedraftbox("type = '$leibie' and typeS = ${typeS}")
        if(!daooo){
            myToast(requireContext().getString(R.string.qinglicaogaoshibai))
            return
        }
        val daoo = draftbox()
        daoo.setTitle(title)
        daoo.setContent(des)
        daoo.setAgr(ida)
        daoo.setType(leibie)
        daoo.setTypeS(typeS)
        val isPublic = activity?.intent?.getIntExtra("isPublic",0)?:0
        daoo.setPublic(isPublic)
        val insert = dao.adddraftbox(daoo)
        if(!insert){
            myToast(requireContext().getString(R.string.gaicaogaobaocunshibai))
            return
        }
        myToast(requireContext().getString(R.string.gaicaogaoyizidongbaocun))
    }
    /**
     * Builds one item view whose delete callback removes exactly that instance. It matches by
     * identity (===), so two items with the same text don't affect each other. The loop breaks
     * right after removeAt, so the shrinking list is never indexed past its end.
     */
    fun createChifangItemView(): chifangItem {
        val chifangItem = chifangItem(requireContext(),object :chifangItem.ChifangItemListener{
            override fun onDelete(vv: chifangItem) {
                val size = items.size
                for (index in 0 until size) {
                    if (items[index] === vv) {
                        items.removeAt(index)
                        adapter1.notifyDataSetChanged()
                        break
                    }
                }
            }
        })
        return chifangItem
    }
    /**
     * Order matters here: adapter1 must be created before adapter1.sub is configured. The draft
     * and subject data are applied last, after all adapters and listeners exist.
     */
    override fun initData() {
        val groupId: Int? = activity?.intent?.getIntExtra("groupId",0)
        val themeId: Int? = activity?.intent?.getIntExtra("themeId",0)
        val channel: Int? = activity?.intent?.getIntExtra("channel",0)
        val typeS: Int? = activity?.intent?.getIntExtra("typeS",0)
        val isPublic: Int? = activity?.intent?.getIntExtra("isPublic",0)
        val ids: String? = activity?.intent?.getStringExtra("ids")
        // A non-empty subject here selects the edit branch below. Otherwise the latest draft is
        // loaded and the save/back handlers are installed.
        val data:subject? = activity?.intent?.getParcelableExtra("data")
        parentActivity.binding.navi.binding.nextStep.setText(R.string.next)
        parentActivity.binding.navi.binding.nextStep.setVisibility(View.VISIBLE)
        // Next step: hides the keyboard of the focused view in the top activity, then validates
        // and forwards the form.
        parentActivity.binding.navi.binding.nextStep.setOnClickListener { view ->
            val topActivity = ActivityUtil.getInstance().topActivity
            if (topActivity != null) {
                val focusedView = topActivity.currentFocus
                if (focusedView != null) {
                    AppUtil.hideInputMethod(
                        requireContext(),
                        focusedView
                    )
                    focusedView.clearFocus()
                }
            }
            val title:String = adapter1.sub.binding.titles.text.toString().trim()
            val text1:String = adapter1.sub.binding.des.text.toString().trim()
            // Rejects an empty title and any title whose len() is below 8.
            if(title == "" || len(title)<8){
                myToast(requireContext().getString(R.string.biaotibunengweikong))
                return@setOnClickListener
            }
            // Only the first attachment decides the type. No attachments gives "text". A first
            // entry containing "http" is remote, and it becomes "video" when defaultType is
            // "video", otherwise "image". Any other entry is checked with util.uriIsVideo.
            var pulishType = "text"
            if(adapter1.sub.adapter.list.size == 0){
                pulishType = "text"
            }else{
                val p = adapter1.sub.adapter.list[0].toString()
                if(p.contains("http")){
                    if(adapter1.sub.adapter.defaultType != "video"){
                        pulishType = "image"
                    }else{
                        pulishType = "video"
                    }
                }else{
                    if(util.uriIsVideo(requireContext(),adapter1.sub.adapter.list[0])){
                        pulishType =  "video"
                    }else{
                        pulishType =  "image"
                    }
                }
            }
            val intent = Intent(requireContext(), WebActivity::class.java)
            intent.putExtra("type",getString(R.string.xuanzebiaoqian))
            // Each attachment is passed as its Uri string.
            val files:ArrayList<String> = arrayListOf<String>()
            for (item in adapter1.sub.adapter.list){
               files.add(item.toString())
            }
            val tagsss:ArrayList<String?> = arrayListOf<String?>()
            items.forEach {
                if(it.text != ""){
                    tagsss.add(it.text)
                }
            }
            // Checked after the title, so a bad title is reported first. At least one item with
            // text is required.
            if(tagsss.size == 0){
                myToast(requireContext().getString(R.string.qingshuruchifang))
                return@setOnClickListener
            }
            intent.putExtra("items",tagsss)
            intent.putExtra("file",files)
            intent.putExtra("title",title)
            intent.putExtra("des",text1)
            intent.putExtra("typeS",typeS)
            // The link kept in url goes out as "quote", which the tag step posts.
            intent.putExtra("quote",url)

            // id is 0 for a new subject and the existing subject's id when editing. "answers" is
            // always sent empty.
            intent.putExtra("id", data?.id ?: 0)
            intent.putExtra("contentType", pulishType)
            intent.putExtra("answers", "")
            intent.putExtra("tags", data?.tags)
            startActivityForNothing.launch(intent)
        }
        binding.recyclerview1.layoutManager = LinearLayoutManager(requireContext())
        // Only index 1 is handled: it appends a new empty item. Other indices are ignored.
        adapter1 = CreateChifangAdapter(requireContext(),items,object :OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                if(index == 1){
                    items.add(createChifangItemView())
                    adapter1.notifyItemInserted(items.size)
                }
            }
        })
        binding.recyclerview1.adapter = adapter1
        adapter1.sub.binding.recyclerview.layoutManager = GridLayoutManager(requireContext(),3)
        adapter1.sub.binding.recyclerview.addItemDecoration(SpaceItemDecoration(10))
        // Tapping a grid cell opens the picker capped at the remaining slots, for example 4 chosen
        // allows 5 more.
        adapter1.sub.adapter = GridItemAdapter(this,object :OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                MediaUtil.openPhotoes(activity!!,this@PublishSubFragment,object :OnSelect{
                    override fun onclick(selectList: ArrayList<LocalMedia>) {
                        for (item in selectList){
                            // On Android Q and later the picked path is parsed as a URI string.
                            // Earlier versions wrap realPath as a file URI, and a null realPath
                            // becomes File("").
                            adapter1.sub.adapter.list.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Uri.parse(item?.path)
                            } else {
                                Uri.fromFile(File(item?.realPath ?:""))
                            })
                        }
                        // The grid is hidden until something is picked, so it is shown here before
                        // the refresh.
                        adapter1.sub.binding.recyclerview.visibility = View.VISIBLE
                        adapter1.sub.adapter.notifyDataSetChanged()
                    }
                },9 - adapter1.sub.adapter.list.size)
            }
        })
        adapter1.sub.binding.recyclerview.adapter = adapter1.sub.adapter
        // The image button refuses at exactly 9 attachments. Below that it opens the same picker
        // with the remaining count.
        adapter1.sub.binding.image.setOnClickListener { view ->
            if(adapter1.sub.adapter.list.size == 9){
                myToast(requireContext().getString(R.string.xuanzejiuzhang))
                return@setOnClickListener
            }
            MediaUtil.openPhotoes(requireActivity(),this,object :OnSelect{
                override fun onclick(selectList: ArrayList<LocalMedia>) {
                    for (item in selectList){
                        adapter1.sub.adapter.list.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Uri.parse(item?.path)
                        } else {
                            Uri.fromFile(File(item?.realPath ?:""))
                        })
                    }
                    adapter1.sub.binding.recyclerview.visibility = View.VISIBLE
                    adapter1.sub.adapter.notifyDataSetChanged()
                }
            },9 - adapter1.sub.adapter.list.size)
        }
        // Opens the link input. If a view has focus, its keyboard is hidden first and the input is
        // shown 500 ms later. With nothing focused, the input is shown at once.
        adapter1.sub.binding.link.setOnClickListener { view ->
            val focusedView = activity?.getCurrentFocus()
            if (focusedView != null) {
                AppUtil.hideInputMethod(
                    requireContext(),
                    focusedView
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.backView.visibility = View.VISIBLE
                    binding.replyInput.isFocusable = true
                    binding.replyInput.isFocusableInTouchMode = true
                    binding.replyInput.requestFocus()
                    val imm = binding.replyInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        binding.replyInput, 0
                    )
                }, 500)
                return@setOnClickListener
            }
            // backView is shown along with the input. Tapping it hides the keyboard, and
            // keyBoardHide then hides backView again.
            binding.backView.visibility = View.VISIBLE
            binding.replyInput.isFocusable = true
            binding.replyInput.isFocusableInTouchMode = true
            binding.replyInput.requestFocus()
            val imm = binding.replyInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                binding.replyInput, 0
            )
        }
        binding.backView.setOnClickListener { view ->
            val focusedView = activity?.getCurrentFocus()
            if (focusedView != null) {
                AppUtil.hideInputMethod(
                    requireContext(),
                    focusedView
                )
            }
        }
        // Validates the entered link with util.getCompleteUrl. On success it shows the link row
        // and stores the link, which the next step sends as "quote".
        binding.submitUrl.setOnClickListener { view ->
            val url = binding.replyInput.text.toString().trim()
            if((!util.getCompleteUrl(url))){
                myToast(requireContext().getString(R.string.urlgeshibuzhengque))
                return@setOnClickListener
            }
            adapter1.sub.binding.linkR.visibility = View.VISIBLE
            adapter1.sub.binding.linkBtn.setUrl(url)
            // The local url shadows the field, so this.url is needed to update the field.
            this.url = url
            val focusedView = activity?.getCurrentFocus()
            if (focusedView != null) {
                AppUtil.hideInputMethod(
                    requireContext(),
                    focusedView
                )
            }
        }
        // Removes the link, so the next step sends an empty "quote".
        adapter1.sub.binding.closeBtn.setOnClickListener { view ->
            adapter1.sub.binding.linkR.visibility = View.GONE
            adapter1.sub.binding.linkBtn.setUrl("")
            this.url = ""
        }
        // Both callbacks act only while replyInput has focus, so the keyboard for the title or
        // description does not move the link bar.
        SoftKeyBoardListener.setListener(activity!!,object :SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                if (binding.replyInput != null && binding.replyInput.isFocused()) {
                    val param: ConstraintLayout.LayoutParams =
                        binding.bottomUrl.getLayoutParams() as ConstraintLayout.LayoutParams
                    // While the keyboard is up,
                    // the bar is pinned to the parent's bottom.
                    param.topToBottom = ConstraintLayout.LayoutParams.UNSET
                    param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    binding.bottomUrl.requestLayout() //强制布局

                }
            }

            override fun keyBoardHide(height: Int) {
                if (binding.replyInput != null && binding.replyInput.isFocused()) {
                    val param: ConstraintLayout.LayoutParams =
                        binding.bottomUrl.getLayoutParams() as ConstraintLayout.LayoutParams
                    // Reverses the keyboard-shown constraints so the bar's top sits at the
                    // parent's bottom. Focus and backView are cleared so the next link tap starts
                    // fresh, and mainView fills its parent again.
                    param.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    param.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                    binding.bottomUrl.requestLayout() //强制布局
                    binding.replyInput.clearFocus()
                    binding.backView.visibility = View.GONE
                    binding.mainView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        })
        // Used both for loading the draft and by the back handler installed below.
        val dao:DraftBoxDao = DraftBoxDao()
        // The edit branch fills the form from the subject and installs no save or back handler, so
        // no draft is kept while editing.
        if(!util.isEmpty(data)){
            if(data != null){
                adapter1.sub.binding.titles.setText(data.title)
                adapter1.sub.binding.des.setText(data!!.description)
                isRequestSimilar = true
                if(!util.isEmpty(data.attachImg)){
                    // attachImg is comma-separated, so "a,b" gives two attachments, each parsed as
                    // a Uri.
                    data.attachImg.split(",").forEach {
                        adapter1.sub.adapter.list.add(Uri.parse(it))
                    }
                }
                // Kept so the next step can tell video from image for remote "http" attachments.
                adapter1.sub.adapter.defaultType = data.contentType
                adapter1.sub.binding.recyclerview.visibility = View.VISIBLE
                adapter1.sub.adapter.notifyDataSetChanged()
                if(!util.isEmpty(data.quote)){
                    adapter1.sub.binding.linkR.visibility = View.VISIBLE
                    adapter1.sub.binding.linkBtn.setUrl(data?.quote)
                    url = data!!.quote
                }
                // Each entry in argus becomes an item prefilled with its text.
                data.argus.forEach {
                    val item = createChifangItemView()
                    item.setDefaultData(it.text)
                    items.add(item)
                }
            }
        }else {
            val leibie = "publish_subject"
            // Queries by type and typeS, matching the keys that zancun deletes and writes.
            val daooS = dao.querydraftbox(
                mapOf(
                    "type" to leibie,
                    "typeS" to (typeS ?: 0),
                ),
            )
            if(daooS.size>0){
                // Uses the last returned row, for example index 2 when three rows come back.
                adapter1.sub.binding.titles.setText(daooS[daooS.size-1].title)
                adapter1.sub.binding.des.setText(daooS[daooS.size-1].content)
                daooS[daooS.size-1].agr?.let{
                    // Gson parses agr into a raw ArrayList. Each element is turned back into text
                    // with toString when it fills a new item.
                    val tagsss = Gson().fromJson(it, ArrayList::class.java)
                    if(!util.isEmpty(tagsss)) {
                        tagsss.forEach {
                            val item1 = createChifangItemView()
                            item1.setDefaultData(it.toString())
                            items.add(item1)
                        }
                    }
                }
            }
            // The save button stores a draft without leaving the screen.
            parentActivity.binding.navi.binding.saveBtn.setText(R.string.zancun)
            parentActivity.binding.navi.binding.saveBtn.setVisibility(View.VISIBLE)
            parentActivity.binding.navi.binding.saveBtn.setOnClickListener { view ->
                zancun()
            }
            // Back with an empty form deletes the draft and closes at once. Otherwise a dialog
            // asks: cancel closes without writing, which leaves any earlier draft in place, and
            // save runs zancun before closing.
            parentActivity.binding.navi.binding.back.setOnClickListener { view ->
                val title:String = adapter1.sub.binding.titles.text.toString().trim()
                val des:String = adapter1.sub.binding.des.text.toString().trim()
                if(title == "" && des == ""){
                    dao.deletedraftbox("type = '$leibie' and typeS = ${typeS ?: 0}")
                    activity?.finish()
                    return@setOnClickListener
                }
                AlertDialog.Builder(requireContext())
                    .setMessage(requireContext().getString(R.string.zancuntishi))
                    .setNegativeButton(requireContext().getString(R.string.quxiao)) { dialog, which ->
                        activity?.finish()
                    }.setPositiveButton(requireContext().getString(R.string.save)) { dialog, which ->
                        zancun()
                        activity?.finish()
                    }.show()
            }
        }
    }
}
