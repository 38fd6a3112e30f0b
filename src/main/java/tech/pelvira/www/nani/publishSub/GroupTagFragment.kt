/*
 * Lets the user pick up to five tags for a group, then submits the group through SubmitPresenter,
 * either creating it or updating it. initData wires everything up: it loads hot tags into testTag,
 * loads the group's existing tags into testTag1, and handles taps, typed searches and the create
 * button by appending to testTag1's selection list. The host activity's submit button reads the
 * group fields from the activity intent and adds the comma-joined selection. It posts this with or
 * without an image, and the presenter answers through onSuccess, onFail and onFinnally. The
 * fragment must be hosted by WebActivity, because several steps cast the activity to it.
 */
package tech.pelvira.www.nani.publishSub

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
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
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentChooseTagBinding
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.TagList

/**
 * Serves as the editor-action listener for the search field and as the presenterRe receiver that
 * SubmitPresenter reports to, holding it through a WeakReference.
 */
class GroupTagFragment : BaseFragment(), TextView.OnEditorActionListener,
    presenterRe {

    /**
     * Assigned in initView; because it is lateinit, any access before that throws.
     */
    lateinit var binding: FragmentChooseTagBinding

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentChooseTagBinding.inflate(inflater)
        return binding.root
    }

    /**
     * A groupId extra of 0 or an absent one marks a new group, and the result intent then carries
     * a fresh returnData holding only the new id. Any other value is an edit, so an updateGroup
     * event is posted over EventBus and RESULT_OK is set without data. With no activity the
     * comparison is null == 0, which takes the edit branch. The activity finishes in either case.
     */
    override fun onSuccess(item: returnData) {
        if (activity?.intent?.getIntExtra("groupId", 0) == 0) {
            myToast("发布成功")
            val intent = Intent()
            val data = returnData()
            data.id = item.id
            intent.putExtra("returnData", data)
            activity?.setResult(Activity.RESULT_OK, intent);
        } else {
            myToast("修改成功")
            EventBus.getDefault().post(noticeEvent("updateGroup"))
            activity?.setResult(Activity.RESULT_OK);
        }
        activity?.finish()

    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Runs after both success and failure, so the submit button leaves its loading state either
     * way; nothing happens once the fragment is detached.
     */
    override fun onFinnally() {
        if (activity != null) {
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }
    }

    override fun initData() {
        super.initData()
        val presenter = SubmitPresenter(WeakReference(this))
        // Read once here for the group-tag request below; the submit handler reads the same extra
        // again when clicked.
        val groupId = activity?.intent?.getIntExtra("groupId", 0)
        (activity as WebActivity).binding.navi.binding.submitBtn.visibility = View.VISIBLE
        (activity as WebActivity).binding.navi.binding.submitBtn.setOnClickListener {
            val selectedKEywords = binding.testTag1.mAllSelectedWords
            // At least one selected tag is required before any request is sent.
            if (selectedKEywords.size == 0) {
                myToast("标签必选")
                return@setOnClickListener
            }
            val brief = activity?.intent?.getStringExtra("brief")
            val head = activity?.intent?.getStringExtra("head")
            val name = activity?.intent?.getStringExtra("name")
            // Defaults when extras are missing: needAudit 1, isPublic 0, and groupId 0, which the
            // server call and onSuccess treat as a new group.
            val needAudit = activity?.intent?.getIntExtra("needAudit", 1)
            val isPublic = activity?.intent?.getIntExtra("isPublic", 0)
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(true)
            // An empty head extra selects the plain form post; any other value is used as an image
            // file path and sent with type=image. Tags are joined with commas, so ["art","music"]
            // becomes "art,music".
            if (head == "") {
                presenter.submitWithNoImg(
                    UrlList.GROUP + "New",
                    listOf(
                        "name" to name,
                        "needAudit" to needAudit,
                        "isPublic" to isPublic,
                        "tags" to selectedKEywords.joinToString(","),
                        "groupId" to activity?.intent?.getIntExtra("groupId", 0),
                        "brief" to brief
                    )
                )
            } else {
                presenter.submitWithImgsNew(
                    UrlList.GROUP + "New",
                    listOf(
                        "type" to "image",
                        "name" to name,
                        "needAudit" to needAudit,
                        "isPublic" to isPublic,
                        "tags" to selectedKEywords.joinToString(","),
                        "groupId" to activity?.intent?.getIntExtra("groupId", 0),
                        "brief" to brief
                    ), arrayListOf(File(head))
                )
            }
        }

        binding.searchInput.setOnEditorActionListener(this)
        binding.testTag1.setDeleteMode(true)
        // Taps in the result list append to testTag1's own mAllSelectedWords list in place and
        // then redraw it; checking before the add keeps the list at five or fewer and free of
        // duplicates.
        binding.testTag.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(
                currentSelectedkeywords: String,
                allSelectedKeywords: List<String>
            ) {
                var choices = binding.testTag1.mAllSelectedWords
                if (choices.size == 5) {
                    myToast("最多选5个标签")
                    return
                }
                if (choices.contains(currentSelectedkeywords)) {
                    myToast("重复标签")
                    return
                }
                choices.add(currentSelectedkeywords)
                binding.testTag1.showTag(choices)
            }

        })
        binding.searchBtn.setOnClickListener {
            search()
        }
        //初始化热门tag
        Fuel.get(UrlList.TAGS + "?text=&isHot=true").response(object :
            ResponseDeserializable<res_tag> {
            override fun deserialize(reader: Reader): res_tag {
                val gson = Gson()
                return gson.fromJson(
                    reader,
                    object : TypeToken<res_tag>() {}.type
                )
            }

        })
        { req, res, result ->
            result.success {
                // Hot tags fill testTag, and an empty list leaves it as it was. Only successful
                // results are handled, so a network or parse failure shows nothing; a non-200
                // status shows the server message.
                val re = result.get()
                if (re.status == 200) {
                    if (re.data.size == 0) {

                    } else {
                        var listHot = arrayListOf<String>()

                        for (tag in re.data) {
                            listHot.add(tag.tag)
                        }
                        if (util.isEmpty(binding.testTag)) {

                        } else {
                            binding.testTag.showTag(listHot)
                        }
                    }


                } else {
                    myToast(re.msg)
                }
            }
        }



        // Preloads the tags already attached to the group into the selected list testTag1, so an
        // edit starts from them; a new group requests groupId 0.
        Fuel.get(UrlList.GROUPTAGS + "/" + groupId)
            .response(object :
                ResponseDeserializable<res_tag> {
                override fun deserialize(reader: Reader): res_tag {
                    val gson = Gson()
                    return gson.fromJson(
                        reader,
                        object : TypeToken<res_tag>() {}.type
                    )
                }

            })
        { req, res, result ->
            result.success {
                val re = result.get()
                if (re.status == 200) {
                    if (re.data.size == 0) {

                    } else {
                        var listHot = arrayListOf<String>()

                        for (tag in re.data) {
                            listHot.add(tag.tag)
                        }
                        if (util.isEmpty(binding.testTag1)) {

                        } else {
                            binding.testTag1.showTag(listHot)
                        }
                    }


                } else {
                    myToast(re.msg)
                }
            }
        }


        // Adds the typed text itself as a tag. After trimming, 1 to 29 characters pass, and the
        // same five-tag cap and duplicate check as a tap apply.
        binding.createBtn.setOnClickListener {
            val word = binding.searchInput.text.toString().trim()
            if (word.length == 0) {
                myToast("文本不为空")
                return@setOnClickListener
            }
            if (word.length >= 30) {
                myToast("文本太长")
                return@setOnClickListener
            }
            var choices = binding.testTag1.mAllSelectedWords
            if (choices.size == 5) {
                myToast("最多选5个标签")
                return@setOnClickListener
            }
            if (choices.contains(word)) {
                myToast("重复标签")
                return@setOnClickListener
            }
            choices.add(word)
            binding.testTag1.showTag(choices)
        }

    }

    /**
     * Returns true for every action, so the field consumes all editor actions, but only the search
     * action starts a search.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
        }
        return true
    }

    /**
     * Trimmed text of 1 to 19 characters is URL-encoded as UTF-8 and queried against the tag list.
     * Empty text returns silently; longer text shows a toast.
     */
    fun search() {
        val word = binding.searchInput.text.toString().trim()
        if (word.length == 0) {
            return
        }
        if (word.length >= 20) {
            myToast("文本太长")
            return
        }
        Fuel.get(UrlList.TAGS + "?text=" + URLEncoder.encode(word, "UTF-8"))
            .response(object :
                ResponseDeserializable<res_tag> {
                override fun deserialize(reader: Reader): res_tag {
                    val gson = Gson()
                    return gson.fromJson(
                        reader,
                        object : TypeToken<res_tag>() {}.type
                    )
                }

            })
        { req, res, result ->
            result.success {
                val re = result.get()
                if (re.status == 200) {
                    // Skips the UI update when the fragment no longer has a context.
                    context?.let {
                        binding.label.setText("搜索结果")
                        // With no matches, the typed word is offered as the only tag and the
                        // create button is hidden, since tapping the word adds it. With matches,
                        // the button is shown so the typed text can still be added as a new tag.
                        if (re.data.size == 0) {
                            binding.testTag.setTag(arrayListOf(word))
                            binding.createBtn.visibility = View.GONE
                        } else {
                            var tagList = arrayListOf<String>()
                            for (tag in re.data) {
                                tagList.add(tag.tag)
                            }
                            binding.testTag.setTag(tagList)
                            binding.createBtn.visibility = View.VISIBLE
                        }

                    }
                } else {
                    myToast(re.msg)
                }
            }
        }
    }

    override fun onLoading(title: String, num: Float) {
    }


}
