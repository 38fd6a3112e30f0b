/*
 * Lets the user choose up to five tags for a post, then submits the post's intent data with those
 * tags. initData reads the intent extras into a parameter list and loads suggested and recent
 * tags. Tapping a suggestion or search result adds it to the selected tag list. The submit button
 * picks a path by content type: plain submit, video upload, image compression then upload, or
 * audio upload. The fragment passes itself through a WeakReference to SubmitPresenter and
 * implements the presenterRe callbacks, which drive the progress dialog, the button's loading
 * state and closing the activity with a result.
 */
package tech.pelvira.www.nani.publish.subject

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Reader
import java.lang.ref.WeakReference
import java.net.URLEncoder

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentChooseTag11Binding
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.tag
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.models.urls.net.res_tag_all
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TagList

import top.zibin.luban.Luban
import tech.pelvira.www.nani.utils.UriTool

class PublishTagFragment : BaseFragment(), presenterRe, TextView.OnEditorActionListener {

    /**
     * Set in initView. It must be ready before initData touches any view.
     */
    lateinit var binding: FragmentChooseTag11Binding
    /**
     * Cast on first use. It assumes the host activity is a WebActivity.
     */
    val parentActivity by lazy { activity as WebActivity }
    val delegate by lazy { SubmitPresenter(WeakReference(this)) }
    /**
     * Holds the rows the tag adapter shows. The initial load, search and picks replace or shrink
     * it, and each of them pushes it back with setList.
     */
    var resultData = ArrayList<tag>()
    /**
     * The cached progress layout, inflated once and reused by every onLoading call.
     */
    var inflate: View? = null
    /**
     * A non-cancelable progress dialog. onFail and onSuccess dismiss it, and a later onLoading
     * shows it again.
     */
    var dialog: AlertDialog? = null
    /**
     * Returns early when the fragment is detached. Otherwise it shows the message, ends the
     * button's loading state so the user can tap again, and hides the progress dialog.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        if (context == null) return
        myToast(msg)
        parentActivity.binding.navi.binding.submitBtn.setLoading(false)
        dialog?.dismiss()
    }

    override fun onLoading(title: String, num: Float) {
        // The layout and dialog are built once and reused on later progress calls, shown again
        // if a failure dismissed it. The content view is set only after show().
        if (inflate == null)
            inflate = LayoutInflater.from(requireContext()).inflate(R.layout.title_loading, null)
        if (dialog == null) {
            dialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .create()
            dialog?.show()
            if (dialog != null) {
                dialog?.setContentView(inflate!!)
            }
        } else if (dialog?.isShowing == false) {
            dialog?.show()
        }
        val titleTv: MyTextView? = inflate?.findViewById(R.id.title)
        val progressBar: ProgressBar? = inflate?.findViewById(R.id.progressBar)
        // With title "Uploading" and num 42.37, the text reads "Uploading(42.4%)" and the bar is
        // set to 42, because toInt drops the fraction.
        titleTv?.setText(title + "(" + String.format("%.1f", num) + "%)")
        progressBar?.progress = num.toInt()
    }

    /**
     * On success, clears the matching draft, returns the new item's id and type to the caller, and
     * finishes the activity.
     */
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        if (context == null) return
        dialog?.dismiss()
        val dao = DraftBoxDao()
        val activity = activity as WebActivity
        // When typeS is 5, drafts of type publish_xinde are removed. Otherwise only
        // publish_subject drafts with the same typeS are removed; typeS 3 gives "type =
        // 'publish_subject' and typeS = 3".
        if (activity.intent.getIntExtra("typeS", 0)==5) {
            dao.deletedraftbox("type = 'publish_xinde'")
        } else {
            dao.deletedraftbox("type = 'publish_subject' and typeS = " + activity.intent.getIntExtra("typeS", 0))
        }
        val it = Intent()
        val ite = returnData()
        ite.id = item.id
        ite.type = activity.intent.getIntExtra("typeS", 0)
        it.putExtra("returnData", ite)
        // A nonzero "id" extra delays the finish by 1000 ms so the tip stays on screen. With no
        // id, the activity finishes at once.
        if (this.activity?.intent?.getIntExtra("id", 0) != 0) {
            // Show the server message briefly before closing
            util.showTip(item.msg)
            Handler(Looper.getMainLooper())
                .postDelayed({
                    this.activity?.setResult(Activity.RESULT_OK, it)
                    this.activity?.finish()
                }, 1000)
            return
        }
        this.activity?.setResult(Activity.RESULT_OK, it)
        this.activity?.finish()
    }

    /**
     * Runs after either outcome and resets the submit button, unless the fragment is detached.
     */
    override fun onFinnally() {
        super.onFinnally()
        if (this.context == null) return
        parentActivity.binding.navi.binding.submitBtn.setLoading(false)
    }

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentChooseTag11Binding.inflate(inflater)
        return binding.root
    }

    var adapter: TagListAdapter? = null

    /**
     * Builds the submit parameters, wires the submit, search and tag-pick handlers, and starts the
     * tag list request. The order matters: params must exist before the click lambda captures it.
     */
    override fun initData() {
        super.initData()
        val activity = activity as WebActivity
        val ids = activity.intent.getStringExtra("ids")
        val title = activity.intent.getStringExtra("title")
        val des = activity.intent.getStringExtra("des")
        val contentType = activity.intent.getStringExtra("contentType")
        val quote = activity.intent.getStringExtra("quote")
        val typeS = activity.intent.getIntExtra("typeS", 0)
        val agree = activity.intent.getStringExtra("agree")
        val opp = activity.intent.getStringExtra("opp")
        val quanziId = activity.intent.getIntExtra("quanziId", 0)
        val groupId = activity.intent.getIntExtra("groupId", 0)
        val libraryId = activity.intent.getIntExtra("libraryId", 0)
        val themeId = activity.intent.getIntExtra("themeId", 0)
        val channel = activity.intent.getIntExtra("channel", 0)
        val isPublic = activity.intent.getIntExtra("isPublic", 0)
        val transferId = activity.intent.getIntExtra("transferId", 0)
        val transferType = activity.intent.getStringExtra("transferType") ?: ""
        val file = activity.intent.getStringArrayListExtra("file")
        val time = activity.intent.getStringExtra("seconds")
        val voicePath = activity.intent.getStringExtra("voicePath")
        val items = activity.intent.getStringArrayListExtra("items")
        val answers = activity.intent.getStringExtra("answers")
        val atOne = activity.intent.getStringExtra("atOne")
        val gold = activity.intent.getIntExtra("gold", 0)
        val id = activity.intent.getIntExtra("id", 0)
        // Built once from the intent and captured by the submit lambda. Some keys are renamed:
        // "typeS" is sent as "type" and "isPublic" as "is_secret". Null extras stay in the list as
        // null values.
        val params = arrayListOf<Pair<String, Any?>>(
            "answers" to (answers),
            "id" to (id),
            "gold" to (gold),
            "atOne" to (atOne),
            "ids" to (ids),
            "title" to (title),
            "items" to (items),
            "des" to (des),
            "contentType" to (contentType),
            "transferType" to transferType,
            "transferId" to (transferId),
            "quote" to (quote),
            "type" to (typeS),
            "agree" to (agree),
            "opp" to (opp),
            "is_secret" to (isPublic),
            "groupId" to (groupId),
            "quanziId" to (quanziId),
            "libraryId" to (libraryId),
            "themeId" to (themeId),
            "seconds" to (time),
            "channel" to (channel)
        )
        val tags = activity.intent.getStringExtra("tags")
        if (tags != null && !util.isEmpty(tags)) {
            // Tags already on the draft arrive comma separated. "a,b" becomes ["a","b"] and is
            // shown as already selected.
            val tagsArr = ArrayList<String>(listOf(*tags.split(",").toTypedArray()))
            binding.testTag1.showTag(tagsArr)
        }
        parentActivity.binding.navi.binding.submitBtn.setText(getString(R.string.submit))
        parentActivity.binding.navi.binding.submitBtn.setVisibility(View.VISIBLE)
        parentActivity.binding.navi.binding.submitBtn.setOnClickListener(View.OnClickListener {
            var tags = binding.testTag1.mAllSelectedWords
            if (tags.size == 0) {
                myToast(getString(R.string.qingzhishaoyigebiaoqian))
                return@OnClickListener
            }
            // Each tap replaces the "tags" entry with one built from the current selection,
            // joined with commas, e.g. ["a","b"] becomes "a,b".
            params.removeAll { it.first == "tags" || it.first == "names" }
            params.add("tags" to tags.joinToString(","))
            parentActivity.binding.navi.binding.submitBtn.setLoading(true)
            when (contentType) {
                "video" -> {
                    // Only the first file is used for video.
                    if (file == null || file.size <= 0) return@OnClickListener
                    // A path containing "http" is taken as already uploaded. It is sent as "names"
                    // with no upload.
                    if (file[0].contains("http")) {
                        params.add("names" to (file[0]))
                        delegate.submit(UrlList.NEWSUBJECT+"/new", params)
                        return@OnClickListener
                    }
                    delegate.submitWithVideoNew(UrlList.NEWSUBJECT+"/new", Uri.parse(file[0]), params)
                    return@OnClickListener
                }
                "link", "text" -> {
                    delegate.submit(UrlList.NEWSUBJECT+"/new", params)
                }
                "image" -> {
                    var str = ""
                    val imageFiles = ArrayList<File>()
                    // Remote entries are collected into names, and local ones are resolved to
                    // Files. Entries that UriTool cannot resolve are skipped.
                    file?.let {
                        it.forEach {
                            if (it.contains("http")) {
                                str += ","+it
                            } else {
                                UriTool.getFileByUri(requireContext(), Uri.parse(it))?.let {
                                    imageFiles.add(it)
                                }
                            }
                        }
                    }
                    if(str != ""){
                        // The string is built with a leading comma, so r1 and r2 give ",r1,r2",
                        // which is trimmed to "r1,r2".
                        str = str.substring(1)
                        params.add("names" to str)
                    }

                    // If every image is already remote, there is nothing to compress, so the post
                    // is submitted at once.
                    if (imageFiles.size == 0) {
                        delegate.submit(UrlList.NEWSUBJECT+"/new", params)
                        return@OnClickListener
                    }

                    // Luban compresses the local files on the io scheduler, and the upload starts
                    // back on the main thread. Any error goes to onFail, which resets the button
                    // and dismisses the dialog.
                    Flowable.just(imageFiles)
                        .observeOn(Schedulers.io())
                        .map {
                            Luban.with(requireContext()).load(it).get()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            delegate.submitWithImgsNew(UrlList.NEWSUBJECT+"/new", params, it)
                        }, {
                            onFail(it.message ?: it.toString())
                        })
                }
                // A voice post uploads its clip (the "audio" content type selects the voice
                // upload) and posts its URL with "seconds".
                "audio" -> {
                    delegate.submitWithImgsNew(UrlList.NEWSUBJECT+"/new", params, listOf(File(voicePath ?: "")))
                }
                else -> {

                }
            }
        })
        // Lets the keyboard's search action run search(), just as the search button does.
        binding.searchInput.setOnEditorActionListener(this)
        // Turns on delete mode for the selected tag list.
        binding.testTag1.setDeleteMode(true)
        // A tap on a recent tag adds it to the selection. The add is refused when five tags are
        // already chosen or the tag is already present.
        binding.recentTag.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: List<String>) {
                val tags = binding.testTag1.mAllSelectedWords
                if (tags.size == 5) {
                    myToast(getString(R.string.tianjiafivege))
                    return
                }
                if (tags.contains(currentSelectedkeywords)) {
                    myToast(getString(R.string.qingbuyaochongfu))
                    return
                }
                tags.add(currentSelectedkeywords)
                binding.testTag1.showTag(tags)
            }

        })
        binding.searchBtn.setOnClickListener {
            search()
        }
        Log.e("resultData", "0000")
        // Loads the suggested and recent tags. typeS 5 asks for type "xinde", and any other value
        // asks for "subject".
        val ei = Fuel.get(UrlList.TAGS + "/new?type=" + (if (typeS == 5) { "xinde" } else { "subject" }))
        val tyt = object : ResponseDeserializable<res_tag_all> {
            override fun deserialize(reader: Reader): res_tag_all {
                val gson = Gson()
                val type = object : TypeToken<res_tag_all>() {}.type
                return gson.fromJson(reader, type)
            }
        }
        // Only a successful result is handled. A status other than 200 shows the server's message.
        ei.response(tyt) { _, _, result ->
            result.success {
                val entity: res_tag_all = result.get()
                Log.e("resultData", "1111")
                if (entity.status == 200) {
                    // The fragment may have been detached while the request was running, so view
                    // and string access is skipped in that case.
                    if (this.context == null) return@success
                    // An empty "all" list leaves the current results unchanged and does not clear
                    // them.
                    if (entity.data.all.size > 0) {
                        resultData = entity.data.all
                        Log.e("resultData", resultData.size.toString())
                        adapter?.setList(resultData)
                        adapter?.notifyDataSetChanged()
                    }
                    // The recent tag section is shown only when the server returns at least one
                    // recent tag.
                    if (entity.data.recent.size > 0) {
                        binding.recentView.visibility = View.VISIBLE
                        val rTags = ArrayList<String>()
                        entity.data.recent.forEach {
                            rTags.add(it.tag)
                        }
                        if (!util.isEmpty(binding.recentTag)) {
                            binding.recentTag.showTag(rTags)
                        }
                    }
                } else {
                    myToast(entity.msg)
                }
            }
        }

        binding.resultList.layoutManager = LinearLayoutManager(requireContext())
        // A tap on a result row adds its tag under the same five-tag and no-duplicate rules. The
        // tag is then removed from resultData so the list stops offering it.
        adapter = TagListAdapter(requireContext(), object : OnItemIntClickListener {
            override fun onclick(index: Int) {
                val t = resultData.get(index)
                val tags = binding.testTag1.mAllSelectedWords
                if (tags.size == 5) {
                    myToast(getString(R.string.tianjiafivege))
                    return
                }
                if (tags.contains(t.tag)) {
                    myToast(getString(R.string.qingbuyaochongfu))
                    return
                }
                tags.add(t.tag)
                binding.testTag1.showTag(tags)
                resultData.remove(t)
                adapter?.setList(resultData)
                adapter?.notifyDataSetChanged()
            }

        })
        // Binds whatever resultData holds right now. A later load or search refreshes the rows
        // through setList and notifyDataSetChanged.
        adapter?.setList(resultData)
        binding.resultList.setAdapter(adapter)
    }

    /**
     * Runs search only for the IME search action. It returns true for every action, so the event
     * is treated as handled.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
        }
        return true
    }

    /**
     * Queries the server for tags matching the trimmed input and replaces the result list with the
     * matches.
     */
    fun search() {
        val text = binding.searchInput.text.toString().trim()
        // Blank input sends no request and shows no message.
        if (len(text) == 0) {
            return
        }
        // Text whose len is 20 or more is rejected with a toast before any request is sent.
        if (len(text) >= 20) {
            myToast(getString(R.string.wenbenguochang))
            return
        }
        // The query is URL-encoded as UTF-8, so spaces and non-ASCII characters reach the server
        // intact.
        val tq = Fuel.get(UrlList.TAGS + "?text=" + URLEncoder.encode(text, "UTF-8"))
        val tyt = object : ResponseDeserializable<res_tag> {
            override fun deserialize(reader: Reader): res_tag {
                val gson = Gson()
                val type = object : TypeToken<res_tag>() {}.type
                return gson.fromJson(reader, type)
            }
        }
        tq.response(tyt) { _, _, result ->
            result.success {
                val entity: res_tag = result.get()
                if (context == null) return@success
                if (entity.status == 200) {
                    binding.label.setText(getString(R.string.sousuojieguo))
                    // Search results take the place of the suggestions: the label changes and the
                    // recent tag section is hidden.
                    binding.recentView.visibility = View.GONE
                    // With no match, the typed text itself becomes the only row. Searching
                    // "kotlin" with nothing found still offers "kotlin" as a new tag to add.
                    if (entity.data.size == 0) {
                        if (context == null) return@success
                        val ts = tag()
                        ts.tag = text
                        resultData = arrayListOf<tag>(ts)
                        adapter?.setList(resultData)
                        adapter?.notifyDataSetChanged()
                        return@success
                    }
                    if (context == null) return@success
                    // Matches replace resultData entirely. Tags picked earlier are not filtered
                    // out, but picking one again is refused as a duplicate.
                    resultData = entity.data
                    adapter?.setList(resultData)
                    adapter?.notifyDataSetChanged()
                } else {
                    myToast(entity.msg)
                }
            }
        }
    }
}
