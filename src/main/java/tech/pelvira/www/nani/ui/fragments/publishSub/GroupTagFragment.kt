/*
 * Lets the user choose up to five tags for a group and then submits the group's details. The name,
 * brief, head image path, audit and public flags come from the host activity's intent extras. The
 * `testTag` list holds candidate tags, first the hot tags and later search results. The `testTag1`
 * list holds the chosen tags, seeded from the group's saved tags, and lets the user remove them.
 * The activity's submit button sends everything through `SubmitPresenter`, which reports back
 * through the `presenterRe` callbacks on this fragment.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.Reader
import java.lang.ref.WeakReference
import java.net.URLEncoder
import kotlinx.android.synthetic.main.fragment_choose_tag.*
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.tag.TagList

class GroupTagFragment : BaseFragment(), TextView.OnEditorActionListener, presenterRe {
    override fun initView(): View {
        // The layout is inflated with no parent, so the base fragment receives a detached root
        // view.
        val view = View.inflate(activity, R.layout.fragment_choose_tag, null)
        return view
    }

    /**
     * -1 is `Activity.RESULT_OK`. A new group returns a `returnData` carrying only the id from the
     * server reply. An edit instead broadcasts an `updateGroup` notice on `EventBus` for listeners
     * to refresh.
     */
    override fun onSuccess(item: returnData) {
        // groupId 0 means a new group was created, otherwise an existing one was edited
        if (activity?.intent?.getIntExtra("groupId", 0) == 0) {
            myToast("发布成功")
            val intent = Intent()
            var returnData = returnData()
            returnData.id = item.id
            intent.putExtra("returnData", returnData as Parcelable)
            activity?.setResult(-1, intent)
            activity?.finish()
        } else {
            myToast("修改成功")
            EventBus.getDefault().post(noticeEvent("updateGroup"))
            activity?.setResult(-1)
            activity?.finish()
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    override fun onFinnally() {
        activity?.findViewById<LoadingButton>(R.id.submitBtn)
            ?.setLoading(false)
    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun initData() {
        super.initData()
        // The presenter holds the fragment only through a weak reference, so a pending request
        // does not keep it alive.
        var presenter = SubmitPresenter(WeakReference(this))
        var id = activity?.intent?.getIntExtra("groupId", 0)
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {

            var allSelectedWords = testTag1.getMAllSelectedWords()
            // At least one chosen tag is required before anything is sent.
            if (allSelectedWords.size != 0) {
                var brief = activity?.intent?.getStringExtra("brief")
                var head = activity?.intent?.getStringExtra("head")
                var name = activity?.intent?.getStringExtra("name")
                // If the extras are absent, `needAudit` defaults to 1 and `isPublic` to 0.
                var needAudit = activity?.intent?.getIntExtra("needAudit", 1)
                var isPublic = activity?.intent?.getIntExtra("isPublic", 0)

                activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
                // An empty head path sends the form with no file. Any other value is read as a
                // local file path and uploaded with `type=image`.
                if (head == "") {

                    // Tags are sent as one comma-joined string, e.g. ["art","music"] becomes
                    // "art,music". `groupId` 0 marks a new group.
                    presenter.submitWithNoImg(
                        UrlList.GROUP + "New", listOf(
                            "name" to name,
                            "needAudit" to needAudit,
                            "isPublic" to isPublic,
                            "tags" to allSelectedWords.joinToString(","),
                            "groupId" to activity?.intent?.getIntExtra("groupId", 0),
                            "brief" to brief
                        )
                    )

                } else {

                    presenter.submitWithImgsNew(
                        UrlList.GROUP + "New", listOf(
                            "type" to "image",
                            "name" to name,
                            "needAudit" to needAudit,
                            "isPublic" to isPublic,
                            "tags" to allSelectedWords.joinToString(","),
                            "groupId" to activity?.intent?.getIntExtra("groupId", 0),
                            "brief" to brief
                        ), arrayListOf(File(head))
                    )
                }
            } else {
                myToast("标签必选")
            }
        }
        search_input.setOnEditorActionListener(this)
        // Delete mode lets the user remove tags from the chosen list.
        testTag1.deleteMode = true
        // Tapping a candidate appends it to the chosen tags and redraws them. The equality check
        // at five blocks a sixth tag, and an already chosen tag is rejected with a toast.
        testTag.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: MutableList<String>) {

                var allSelectedWords = testTag1.getMAllSelectedWords()
                if (allSelectedWords.size == 5) {
                    myToast("最多选5个标签")
                } else {
                    if (allSelectedWords.contains(currentSelectedkeywords)) {
                        myToast("重复标签")
                    } else {
                        allSelectedWords.add(currentSelectedkeywords)
                        testTag1.showTag(allSelectedWords)
                    }
                }
            }
        })
        searchBtn.setOnClickListener { search() }

        // An empty text with `isHot=true` fetches the hot tags that fill the candidate list on
        // entry. Gson maps the body onto `res_tag`. A status other than 200 toasts the server's
        // message.
        Fuel.get(UrlList.TAGS + "?text=&isHot=true").response(object : ResponseDeserializable<res_tag> {
            override fun deserialize(reader: Reader): res_tag {
                val gson = Gson()
                return gson.fromJson(reader, object : TypeToken<res_tag>() {}.type)
            }

        }) { request, response, result ->
            result.success {
                var res = result.get()
                if (res.status == 200) {
                    if (res.data.size != 0) {
                        val keywords = arrayListOf<String>()
                        for (i in res.data) {
                            keywords.add(i.tag)
                        }
                        if (!util.isEmpty(testTag))
                            testTag.showTag(keywords)
                    }
                } else {
                    myToast(res.msg)
                }

            }
        }

        // Loads the tags already saved on this group into the chosen list, so an edit starts from
        // its current tags.
        Fuel.get(UrlList.GROUPTAGS + "/" + id).response(object : ResponseDeserializable<res_tag> {
            override fun deserialize(reader: Reader): res_tag {
                val gson = Gson()
                return gson.fromJson(reader, object : TypeToken<res_tag>() {}.type)
            }

        }) { request, response, result ->
            result.success {
                var res = result.get()
                if (res.status == 200) {
                    if (res.data.size != 0) {
                        val keywords = arrayListOf<String>()
                        for (i in res.data) {
                            keywords.add(i.tag)
                        }
                        if (!util.isEmpty(testTag1))
                            testTag1.showTag(keywords)
                    }
                } else {
                    myToast(res.msg)
                }
            }
        }

        // Adds the typed text itself as a chosen tag without a server lookup. After trimming it
        // must be 1 to 29 characters, so a 30-character entry is refused. It also obeys the same
        // five-tag cap and duplicate check as a tap.
        createBtn.setOnClickListener {
            val s = search_input.text.toString().trim()
            if (s.length == 0) {
                myToast("文本不为空")
            } else {
                if (s.length >= 30) {
                    myToast("文本太长")
                } else {
                    var allSelectedWords = testTag1.getMAllSelectedWords()
                    if (allSelectedWords.size == 5) {
                        myToast("最多选5个标签")
                    } else {
                        if (allSelectedWords.contains(s))
                            myToast("重复标签")
                        else {
                            allSelectedWords.add(s)
                            testTag1.showTag(allSelectedWords)
                        }
                    }
                }
            }
        }

    }

    /**
     * Only the keyboard's search action starts a search, but returning true consumes every editor
     * action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
        }
        return true
    }

    /**
     * Searching ignores empty input and refuses 20 or more characters, a tighter limit than the 30
     * allowed by `createBtn`. A 25-character text can therefore be created but not searched. The
     * query is URL-encoded as UTF-8.
     */
    fun search() {
        val s = search_input.text.toString().trim()
        if (s.length == 0) {

        } else {
            if (s.length >= 20) {
                myToast("文本太长")
            } else {
                Fuel.get(UrlList.TAGS + "?text=" + URLEncoder.encode(s, "UTF-8")).response(object : ResponseDeserializable<res_tag> {
                    override fun deserialize(reader: Reader): res_tag {
                        val gson = Gson()
                        return gson.fromJson(reader, object : TypeToken<res_tag>() {}.type)
                    }

                }) { request, response, result ->
                    result.success {
                        var res = result.get()
                        if (res.status == 200) {
                            // The views are touched only while the fragment still has a context,
                            // since the reply arrives asynchronously.
                            context?.let {
                                label.text = "搜索结果"
                                // With no match, the typed text becomes the only candidate and
                                // `createBtn` is hidden. With matches, the results replace the
                                // candidates and `createBtn` is shown again.
                                if (res.data.size == 0) {
                                    // no match: offer the typed text itself as a tag
                                    testTag.setTag(arrayListOf(s))
                                    createBtn.visibility = View.GONE
                                } else {
                                    val keywords = arrayListOf<String>()
                                    for (i in res.data) {
                                        keywords.add(i.tag)
                                    }
                                    testTag.setTag(keywords)
                                    createBtn.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            myToast(res.msg)
                        }
                    }
                }

            }
        }
    }
}
