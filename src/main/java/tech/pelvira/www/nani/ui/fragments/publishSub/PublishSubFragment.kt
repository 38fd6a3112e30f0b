/*
 * A form screen that collects a debate subject: a title, a description, up to 10 stance entries,
 * up to 9 images or a single video, and an optional link, then passes them to another WebActivity
 * screen through intent extras. initData wires everything and must run first, because it assigns
 * adapter1, whose getSub() view holds the title, description, media grid and link row that every
 * other method reads. Stance views live in items, which adapter1 shares, so each change to the
 * list is followed by a notify call. In new-subject mode, zancun stores one draft per type and
 * typeS key through DraftBoxDao, and initData restores it; in edit mode, the fields are filled
 * from the passed subject instead. luntiList holds similar subjects, which the submit check and
 * popLun read.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import java.io.Serializable
import java.math.BigDecimal

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.adapters.GridItemAdapter
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.SpaceItemDecoration
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LinkButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.edittextView

/**
 * Hosted by WebActivity; parentActivity and bottomSheetLayout both depend on that host type.
 */
class PublishSubFragment : BaseFragment() {

    /**
     * Inflates with a null parent, so the root view is not attached to any container when it is
     * created.
     */
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_publish_sub, null)
    }
    /**
     * Resolved on first use, in initData; the cast throws ClassCastException if the host activity
     * is not a WebActivity.
     */
    val parentActivity by lazy { activity as WebActivity }
    /**
     * Holds the accepted link: submit_url sets it, closeBtn clears it, and edit mode restores it
     * from data.quote.
     */
    var url = ""

    /**
     * The same list object is handed to CreateChifangAdapter, so adding or removing here changes
     * what the adapter shows once it is notified.
     */
    var items = arrayListOf<chifangItem>()
    /**
     * Assigned in initData; calling zancun before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter1: CreateChifangAdapter
    var luntiList = arrayListOf<subject>()
    /**
     * Inflated once by popLun and reused on later calls.
     */
    var bottomSheetView1: View?=null

    /**
     * Computed once, on first access: it is null if the top activity at that moment is not a
     * WebActivity, and it stays null afterwards.
     */
    val bottomSheetLayout: BottomSheetLayout?  by lazy {
        var bottomSheetLayout: BottomSheetLayout? =null
        val currentActivity = ActivityUtil.getInstance().topActivity
        if(currentActivity is WebActivity){
            bottomSheetLayout = currentActivity.findViewById(R.id.bottomSheetLayout)
        }
        bottomSheetLayout }

    /**
     * Set to true when the screen opens with an existing subject to edit.
     */
    var isRequestSimilar = false
    var saizhi = 0

    /**
     * Saves the current form as a draft, or deletes the draft when both title and description are
     * blank; either way it is keyed by type 'publish_subject' and the intent's typeS.
     */
    fun zancun() {
        val title = adapter1.getSub().findViewById<edittextView>(R.id.titles).text.toString().trim()
        val des = adapter1.getSub().findViewById<edittextView>(R.id.des).text.toString().trim()
        val argus = arrayListOf<String>()
        items.forEach {
            // Blank stance entries are skipped, so only filled-in stances are saved.
            if (it.getText() != "")
                argus.add(it.getText())
        }
        var agr = ""
        // agr stays "" when no stance has text; otherwise it is a JSON array such as ["a","b"].
        if (argus.size > 0)
            agr = Gson().toJson(argus)
        val draftBoxDao = DraftBoxDao()
        // A missing extra becomes 0, which gives a where clause such as "type = 'publish_subject'
        // and typeS = 0".
        val typeS = activity?.intent?.getIntExtra("typeS", 0) ?: 0
        if (title == "" && des == "") {
            val flag =
                draftBoxDao.deletedraftbox("type = 'publish_subject' and typeS = " + typeS)
            if (flag)
                myToast("清理草稿成功")
        } else {

            // The existing draft for this key is removed first, and the new one is added only when
            // deletedraftbox reports true; a false result means no save and no toast.
            val flag =
                draftBoxDao.deletedraftbox("type = 'publish_subject' and typeS = " + typeS)
            if (flag) {
                val draftbox = draftbox()
                draftbox.title = title
                draftbox.content = des
                draftbox.agr = agr
                draftbox.type = "publish_subject"
                draftbox.typeS = typeS
                // isPublic is copied from the launching intent and defaults to 0.
                val isPublic = activity?.intent?.getIntExtra("isPublic", 0) ?: 0
                draftbox.isPublic = isPublic
                val flag = draftBoxDao.adddraftbox(draftbox)
                if (flag)
                    myToast("保存草稿成功")
                else
                    myToast("保存草稿失败")
            }
        }

    }

    /**
     * Creates one stance view whose delete callback removes exactly that instance from items.
     */
    fun createChifangItemView(): chifangItem {
        return chifangItem(requireContext(), object : chifangItem.ChifangItemListener {
            override fun onDelete(vv: chifangItem) {
                for (i in 0 until items.size) {
                    // Matching uses identity (===), so two stances with the same text are never
                    // confused.
                    if (items[i] === vv) {
                        items.removeAt(i)
                        adapter1.notifyDataSetChanged()
                        break
                    }
                }
            }

        })
    }


    /**
     * Reads the intent extras, binds the toolbar's next-step action, builds the stance list and
     * the media grid, sets up link entry and keyboard handling, and then fills the form from a
     * draft or from the passed subject. Filling comes last because it needs adapter1.
     */
    override fun initData() {
        val groupId = activity?.intent?.getIntExtra("groupId", 0) ?: 0
        val themeId = activity?.intent?.getIntExtra("themeId", 0) ?: 0
        val channel = activity?.intent?.getIntExtra("channel", 0) ?: 0
        // Left nullable, unlike the other extras; later uses apply ?: 0 or the Serializable cast.
        val typeS = activity?.intent?.getIntExtra("typeS", 0)
        val isPublic = activity?.intent?.getIntExtra("isPublic", 0) ?: 0
        val ids = activity?.intent?.getStringExtra("ids")
        val data = activity?.intent?.getParcelableExtra<subject>("data")
        parentActivity.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
        parentActivity.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener {
            // Hides the keyboard for whichever view has focus in the top activity and clears that
            // focus before the fields are read.
            val currentActivity = ActivityUtil.getInstance().topActivity
            if(currentActivity!=null){
                currentActivity.currentFocus?.let {
                    AppUtil.hideInputMethod(
                        requireContext(),
                        it
                    )
                    it.clearFocus()
                }
            }

            val title = adapter1.getSub().findViewById<edittextView>(R.id.titles).text.toString().trim()
            val des = adapter1.getSub().findViewById<edittextView>(R.id.des).text.toString().trim()

            // The title must have at least 8 characters after trimming. A similarity above 0.78 in
            // luntiList[0] blocks submission: 0.80 is rejected, while 0.78 passes.
            if(title!=""&&title.length>=8){
                if (luntiList.size > 0 && luntiList[0].similarity > 0.78) {
                    myToast("已有相似辩题，不能重复发布")
                } else {
                    // Only the first media entry is inspected. An entry whose string contains
                    // "http" relies on the adapter's default type; a local URI is checked with
                    // util.uriIsVideo. The image and video buttons keep the two kinds from being
                    // mixed.
                    var type = "image"
                    if (adapter1.getSub().getAdapter().getList().size == 0)
                        type = "text"
                    else {
                        val url =
                            adapter1.getSub().getAdapter().getList().get(0).toString()
                        if (url.contains("http")) {
                            if (adapter1.getSub().getAdapter().getDefaultType() == "video")
                                type = "video"
                        } else {
                            if (util.uriIsVideo(requireContext(), adapter1.getSub().getAdapter().getList().get(0)))
                                type = "video"
                        }

                    }
                    // context!! throws if the fragment is detached from its activity.
                    val intent = Intent(context!!, WebActivity::class.java)
                    intent.putExtra("type", "选择标签")
                    val files = arrayListOf<String>()
                    adapter1.getSub().getAdapter().getList().forEach {
                        files.add(it.toString())
                    }
                    val itemTexts = arrayListOf<String>()
                    items.forEach {
                        if (it.getText() != "")
                            itemTexts.add(it.getText())
                    }
                    // At least one non-blank stance is required; the intent is already built but
                    // is not started when this check fails.
                    if (itemTexts.size == 0) {
                        myToast("请填写持方观点")
                        return@setOnClickListener
                    }
                    intent.putExtra("items", itemTexts)
                    intent.putExtra("file", files)
                    intent.putExtra("title", title)
                    intent.putExtra("des", des)
                    // typeS is an Int?, and the cast picks the putExtra(String, Serializable)
                    // overload.
                    intent.putExtra("typeS", typeS as Serializable?)
                    // 0 marks a new subject; in edit mode it carries the id of the passed subject.
                    intent.putExtra("id", data?.id ?: 0)
                    intent.putExtra("contentType", type)
                    intent.putExtra("answers", "")
                    intent.putExtra("tags", data?.tags)
                    // Launched with request code 100.
                    startActivityForResult(intent, 100)
                }
            }
            else
                myToast("标题不能为空或者太短(不少于8字)")

        }
        val recyclerView1 = requireView().findViewById<RecyclerView>(R.id.recyclerview1)
        recyclerView1.layoutManager = LinearLayoutManager(context)
        // Type 1 from the adapter means "add a stance"; the list is capped at 10 entries.
        adapter1 = CreateChifangAdapter(
            requireContext(),
            items,
            object : OnItemClickListener {
                override fun onclick(value: String, type: Int) {
                    if (type == 1) {
                        if (items.size >= 10) {
                            myToast("只能创建10个持方")
                            return
                        } else {
                            val view = createChifangItemView()
                            items.add(view)
                            adapter1.notifyItemInserted(items.size)
                        }
                    }
                }

            })

        requireView().findViewById<RecyclerView>(R.id.recyclerview1).adapter = adapter1

        // The media grid sits inside the adapter's sub view: 3 columns, with a spacing of 10.
        val recyclerView = adapter1.getSub().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter1.getSub().findViewById<RecyclerView>(R.id.recyclerview)
            .addItemDecoration(SpaceItemDecoration(10))

        // A tap on a grid cell opens the photo picker and limits the choice to the remaining
        // slots. For example, with 4 items already present the limit is 9 - 4 = 5.
        adapter1.getSub().setAdapter(GridItemAdapter(this, object : OnItemClickListener {
            override fun onclick(value: String, type: Int) {
                MediaUtil.openPhotoes(activity!!, this@PublishSubFragment, object : OnSelect {
                    override fun onclick(list: ArrayList<LocalMedia>) {
                        list.forEach {
                            // On Android Q and later, the picker's path is parsed as a URI string;
                            // on older versions, a file URI is built from realPath, with "" when
                            // realPath is null.
                            adapter1.getSub().getAdapter().getList().add(
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)  Uri.parse(
                                    it?.path
                                ) else Uri.fromFile(File(it?.realPath ?: ""))
                            )
                        }
                        adapter1.getSub().findViewById<RecyclerView>(R.id.recyclerview).visibility =
                            View.VISIBLE

                        // Refreshes the whole grid, because several items may have been appended.
                        adapter1.getSub().getAdapter().notifyDataSetChanged()

                    }

                }, 9 - adapter1.getSub().getAdapter().getList().size)
            }

        }))

        adapter1.getSub().findViewById<RecyclerView>(R.id.recyclerview)
            .adapter = adapter1.getSub().getAdapter()
        // Adds images only when the grid holds no video and fewer than 9 items. The first entry
        // decides the media kind, in the same way as the submit check.
        adapter1.getSub().findViewById<ImageView>(R.id.image).setOnClickListener {
            if (adapter1.getSub().getAdapter().getList().size > 0) {
                val url =
                    adapter1.getSub().getAdapter().getList().get(0).toString()
                if (url.contains("http")) {
                    if (adapter1.getSub().getAdapter().getDefaultType() == "video") {
                        myToast("不能同时选择图片/视频")
                        return@setOnClickListener
                    }
                } else {
                    if (util.uriIsVideo(requireContext(), adapter1.getSub().getAdapter().getList().get(0))) {
                        myToast("不能同时选择图片/视频")
                        return@setOnClickListener
                    }
                }
            }
            if (adapter1.getSub().getAdapter().getList().size == 9) {
                myToast("只能选择9张图片")
                return@setOnClickListener
            }

            MediaUtil.openPhotoes(activity!!, this@PublishSubFragment, object : OnSelect {
                override fun onclick(list: ArrayList<LocalMedia>) {
                    list.forEach {
                        adapter1.getSub().getAdapter().getList().add(
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) Uri.parse(
                                it?.path
                            ) else Uri.fromFile(File(it?.realPath ?: ""))
                        )
                    }
                    adapter1.getSub().findViewById<RecyclerView>(R.id.recyclerview).visibility =
                        View.VISIBLE
                    adapter1.getSub().getAdapter().notifyDataSetChanged()
                }

            }, 9 - adapter1.getSub().getAdapter().getList().size)
        }
        // A video may be chosen only while the grid is empty. The picker is limited to 1, and only
        // list[0] is used.
        adapter1.getSub().findViewById<ImageView>(R.id.video).setOnClickListener {
            activity?.apply {
                this.currentFocus?.let {
                    AppUtil.hideInputMethod(
                        requireContext(),
                        it
                    )

                }
            }

            // Any existing item blocks the choice, whether it is an image or a video.
            if (adapter1.getSub().getAdapter().getList().size != 0) {
                myToast("不能同时选择图片/视频")
                return@setOnClickListener
            }
            MediaUtil.openVideos(requireActivity(), this@PublishSubFragment, object : OnSelect {
                override fun onclick(list: ArrayList<LocalMedia>) {
                    if (list.size > 0) {
                        val it = list[0]
                        adapter1.getSub().getAdapter().getList().add(
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) Uri.parse(
                                it?.path
                            ) else Uri.fromFile(File(it?.realPath ?: ""))
                        )
                        adapter1.getSub().findViewById<RecyclerView>(R.id.recyclerview).visibility =
                            View.VISIBLE
                        adapter1.getSub().getAdapter().notifyDataSetChanged()
                    }
                }

            }, 1)
        }

        // Opens the link input: it shows the back_view overlay, focuses reply_input and asks for
        // the keyboard. When another view is focused, its keyboard is hidden first, and the
        // reopening is delayed by 500 ms.
        adapter1.getSub().findViewById<ImageView>(R.id.link).setOnClickListener {

            if(activity?.currentFocus!=null){
                activity?.currentFocus?.let {
                    AppUtil.hideInputMethod(
                        requireContext(),
                        it
                    )

                }
                Handler(Looper.getMainLooper()).postDelayed({
                    requireView().findViewById<View>(R.id.back_view).visibility = View.VISIBLE
                    with(requireView().findViewById<EditText>(R.id.reply_input)) {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        requestFocus()
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.run {
                            showSoftInput(this@with, 0)
                        }
                    }
                }, 500L)
            }
            else{
                requireView().findViewById<View>(R.id.back_view).visibility = View.VISIBLE
                with(requireView().findViewById<EditText>(R.id.reply_input)) {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.run {
                        showSoftInput(this@with, 0)
                    }
                }
            }

        }


        // Tapping the overlay only hides the keyboard; keyBoardHide then collapses the input bar
        // and the overlay.
        requireView().findViewById<View>(R.id.back_view).setOnClickListener {

            activity?.apply {
                this.currentFocus?.let {
                    AppUtil.hideInputMethod(
                        requireContext(),
                        it
                    )

                }
            }
        }

        // Accepts the typed link only if util.getCompleteUrl approves it; it then shows the link
        // row, stores the value in url and hides the keyboard.
        requireView().findViewById<MyTextView>(R.id.submit_url).setOnClickListener {

            val input = requireView().findViewById<EditText>(R.id.reply_input).text.toString().trim()
            if (!util.getCompleteUrl(input)) {
                myToast("链接不合法")
            } else {

                adapter1.getSub().findViewById<RelativeLayout>(R.id.linkR).visibility = View.VISIBLE
                adapter1.getSub().findViewById<LinkButton>(R.id.linkBtn).setUrl(input)
                url = input
                activity?.apply {
                    this.currentFocus?.let {
                        AppUtil.hideInputMethod(
                            requireContext(),
                            it
                        )

                    }
                }
            }

        }

        // Removes the link, both from the view and from url.
        adapter1.getSub().findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            adapter1.getSub().findViewById<RelativeLayout>(R.id.linkR).visibility = View.GONE
            adapter1.getSub().findViewById<LinkButton>(R.id.linkBtn).setUrl("")
            url = ""
        }

        // Pins the link input bar to the bottom of the parent while the keyboard is shown
        SoftKeyBoardListener.setListener(requireActivity(),object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            // Acts only while reply_input has focus. Here -1 is ConstraintLayout's UNSET and 0 is
            // PARENT_ID, so the bar's bottom is tied to the parent's bottom, just above the
            // keyboard.
            override fun keyBoardShow(height: Int) {
                if (requireView().findViewById<EditText>(R.id.reply_input) != null) {
                    if (requireView().findViewById<EditText>(R.id.reply_input).isFocused) {
                        val params = requireView().findViewById<ConstraintLayout>(R.id.bottom_url).layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = -1
                        params.bottomToBottom = 0
                        requireView().findViewById<ConstraintLayout>(R.id.bottom_url).requestLayout()
                    }
                }
            }

            // Reverses keyBoardShow: the bar's top is tied to the parent's bottom, which pushes it
            // out of view. Focus is then cleared, the overlay is hidden, and mainView is reset to
            // MATCH_PARENT (-1).
            override fun keyBoardHide(height: Int) {

                if (requireView().findViewById<EditText>(R.id.reply_input) != null) {
                    if (requireView().findViewById<EditText>(R.id.reply_input).isFocused) {
                        val params = requireView().findViewById<ConstraintLayout>(R.id.bottom_url).layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = 0
                        params.bottomToBottom = -1
                        requireView().findViewById<ConstraintLayout>(R.id.bottom_url).requestLayout()
                        requireView().findViewById<EditText>(R.id.reply_input).clearFocus()
                        requireView().findViewById<View>(R.id.back_view).visibility =
                            View.GONE

                        requireView().findViewById<ConstraintLayout>(R.id.mainView).layoutParams.height = -1
                    }
                }
            }

        })

        //保存草稿

        val draftBoxDao = DraftBoxDao()
        // No subject was passed, so this is new-subject mode: the last draft returned for this
        // type and typeS is restored.
        if (util.isEmpty(data)) {
            val tempList =
                draftBoxDao.querydraftbox(mapOf("type" to "publish_subject", "typeS" to (typeS ?: 0)))
            if (tempList.size > 0) {
                adapter1.getSub().findViewById<edittextView>(R.id.titles).setText(tempList[tempList.size - 1].title)
                adapter1.getSub().findViewById<edittextView>(R.id.des).setText(tempList[tempList.size - 1].content)
                val agrs = tempList[tempList.size - 1].agr
                // The stances were stored as a JSON array of strings; each parsed element becomes
                // a new stance view through toString().
                val datas = Gson().fromJson(agrs, ArrayList::class.java)
                // The emptiness check guards against a draft saved with no stances, where agr is
                // "".
                if (!util.isEmpty(datas)) {
                    datas.forEach {
                        val item = this.createChifangItemView()
                        item.setDefaultData(it.toString())
                        items.add(item)
                    }

                }
            }

            // The save button and the save-on-back prompt exist only in new-subject mode.
            activity?.findViewById<MyTextView>(R.id.saveBtn)?.visibility = View.VISIBLE
            activity?.findViewById<MyTextView>(R.id.saveBtn)?.setOnClickListener {
                zancun()
            }
            // With a blank title and description, the draft is deleted and the screen closes.
            // Otherwise a dialog lets the user discard the input, or save it with zancun before
            // closing.
            activity?.findViewById<ImageView>(R.id.back)?.setOnClickListener {
                val title = adapter1.getSub().findViewById<edittextView>(R.id.titles).text.toString().trim()
                val des = adapter1.getSub().findViewById<edittextView>(R.id.des).text.toString().trim()
                if (title == "" && des == "") {
                    draftBoxDao.deletedraftbox("type = 'publish_subject' and typeS = " + (typeS ?: 0))
                    activity?.finish()
                } else {
                    AlertDialog.Builder(requireContext())
                        .setMessage("是否将刚编辑的文字/语音暂存草稿箱")
                        .setNegativeButton("放弃", DialogInterface.OnClickListener { dialog, which ->
                            activity?.finish()
                        }).setPositiveButton(
                            "确定",
                            DialogInterface.OnClickListener { dialog, which ->

                                zancun()
                                activity?.finish()

                            }).show()
                }
            }
        } else {
            // Edit mode fills the form from the passed subject: its title, its description, its
            // media from the comma-separated attachImg, its quote as the link, and its argus as
            // stance views.
            data?.apply {
                adapter1.getSub().findViewById<edittextView>(R.id.titles).setText(this.title)
                adapter1.getSub().findViewById<edittextView>(R.id.des).setText(this.description)
                this@PublishSubFragment.isRequestSimilar = true
                if (!util.isEmpty(this.attachImg)) {
                    this.attachImg.split(",").forEach {
                        adapter1.getSub().getAdapter().getList().add(Uri.parse(it))
                    }
                }
                // The subject's contentType becomes the grid's default type, which the "http"
                // branches use to tell whether remote media is a video.
                adapter1.getSub().getAdapter().setDefaultType(this.contentType)
                adapter1.getSub().findViewById<RecyclerView>(R.id.recyclerview).visibility =
                    View.VISIBLE
                adapter1.getSub().getAdapter().notifyDataSetChanged()

                if (!util.isEmpty(this.quote)) {
                    adapter1.getSub().findViewById<RelativeLayout>(R.id.linkR).visibility =
                        View.VISIBLE
                    adapter1.getSub().findViewById<LinkButton>(R.id.linkBtn)
                        .setUrl(this.quote)
                    this@PublishSubFragment.url = this.quote
                }
                this.argus.forEach {
                    val item = this@PublishSubFragment.createChifangItemView()
                    item.setDefaultData(it.text)
                    this@PublishSubFragment.items.add(item)
                }

            }
        }
    }

    /**
     * Shows the similar subjects from luntiList in a bottom sheet and returns at once when the
     * list is empty. Tapping a row opens SubjectDetailActivity for that subject.
     */
    fun popLun() {
        if (luntiList.size == 0)
            return
        if(bottomSheetView1==null){
            val inflater: LayoutInflater = LayoutInflater.from(context)
            bottomSheetView1 = inflater.inflate(R.layout.sub_detail_pop,activity?.window?.decorView as ViewGroup,false)
        }
        val recyclerView =  bottomSheetView1!!.findViewById<RecyclerView>(R.id.popRecycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val subNames= arrayListOf<String>()
        luntiList.forEach {
            // The similarity is rounded half-up to two decimals, so 0.7856 is shown as
            // "title(0.79)".
            val percent = BigDecimal(it.similarity).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            subNames.add(it.title+"("+percent+")")
        }
        recyclerView.adapter = SubDetailPopAdapter(
            requireContext(),
            null,
            subNames,
            object : OnItemClickListener {
                override fun onclick(value: String, type: Int) {
                    bottomSheetLayout?.dismissSheet()
                    // The adapter reports the row index in type; an index past the end of
                    // luntiList is ignored.
                    if (type <= luntiList.size - 1) {
                        val intent = Intent(context, SubjectDetailActivity::class.java)
                        intent.putExtra(
                            "subjectId",
                            luntiList[type].id
                        )
                        context?.startActivity(intent)
                    }
                }

            }
        )

        // When bottomSheetLayout is null, nothing is shown.
        bottomSheetLayout?.showWithSheetView(bottomSheetView1)

    }


}
