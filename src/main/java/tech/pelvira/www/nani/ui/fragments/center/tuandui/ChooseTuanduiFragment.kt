/*
 * Searches team tags for the text typed into the search field, shows the matches in a TagList and
 * hands the tapped tag back to the calling activity. A search starts from the keyboard's search
 * action or from the button. It sends a Fuel GET with the URL-encoded text, and Gson parses the
 * reply into res_tag. On status 200 the callback stores the returned tags in list and sets isNew,
 * and the click listener later reads both. So a tap always reflects the most recent search. The
 * result Intent carries chooseStr, isNew and, when a tag matches, chooseId, and then the activity
 * finishes.
 */
package tech.pelvira.www.nani.ui.fragments.center.tuandui

import android.app.Activity
import android.content.Intent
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

import java.io.Reader
import java.net.URLEncoder
import com.github.kittinunf.result.failure

import kotlinx.android.synthetic.main.fragment_choose_tag.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.tag
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.tag.TagList

class ChooseTuanduiFragment : BaseFragment(), TextView.OnEditorActionListener {


    /**
     * Tags from the latest response, used by the click listener to map the tapped text back to its
     * id.
     */
    var list  = ArrayList<tag>()

    /**
     * True when the last search returned no tags, so the only tag shown is the typed text itself.
     */
    var isNew = false

    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_choose_tag, null)
    }


    override fun initData() {
        super.initData()
        val mactivity = activity as WebActivity
        label1.visibility = View.GONE
        label.text = ""
        search_input.setOnEditorActionListener(this)
        // When the typed text is shown for an empty result, list is empty, so the Intent gets no
        // chooseId.
        testTag.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: List<String>) {
                val intent = Intent()
                intent.putExtra("chooseStr", currentSelectedkeywords)
                intent.putExtra("isNew", isNew)
                // 存入选择的ID
                for(item in list){
                    // The loop does not break, so if several tags share the tapped text, the last
                    // one's id overwrites the earlier ones.
                    if (item.tag == currentSelectedkeywords){
                        intent.putExtra("chooseId", item.id)
                    }
                }

                // The result is set before finish so the caller receives it in onActivityResult.
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        })
        searchBtn.setOnClickListener {
            search()
        }
    }

    /**
     * Returns true for every action, so non-search editor actions are consumed too.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
        }
        return true
    }

    /**
     * Input is trimmed first; for example "  ab  " is sent as "ab", while an all-space entry does
     * nothing.
     */
    fun search() {
        val text = search_input.text.toString().trim()
        if (text.length == 0) return
        // Only text up to 29 characters is sent; anything longer only shows a tip.
        if (text.length < 30) {
            // Encoding keeps spaces and non-ASCII text valid in the query; for example "a b"
            // becomes "a+b".
            val url =  UrlList.TUANDUITAGS + "?text=" + URLEncoder.encode(text, "UTF-8")
            val gson = Gson()
            Fuel.get(url).response(object : ResponseDeserializable<res_tag> {
                override fun deserialize(reader: Reader)
                        = gson.fromJson<res_tag>(reader, object : TypeToken<res_tag>() {}.type)
            }) { request, response, result ->
                result.success {
                    val res = result.get()
                    list = res.data
                    if (res.status == 200) {
                        // The reply arrives asynchronously, so a detached fragment skips updating
                        // its views.
                        if (context == null) return@success
                        if (res.data.size == 0) {
                            isNew = true
                            label.text = "该团队尚未创建，点击申请"
                            testTag.showTag(arrayListOf(text))
                        } else {
                            isNew = false
                            label.text = "搜索结果"
                            val str = ArrayList<String>()
                            for(item in res.data) {
                                str.add(item.tag)
                            }
                            testTag.showTag(str)
                        }
                    } else {
                        util.showTip(res.msg)
                    }
                }
                // This covers both request errors and replies that Gson cannot parse.
                result.failure {
                    util.showTip("搜索失败")
                }
            }
        } else {
            util.showTip("文本太长")
        }
    }

}
