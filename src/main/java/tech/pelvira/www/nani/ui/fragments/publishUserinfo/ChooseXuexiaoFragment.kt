/*
 * Lets the user pick or type a name and hands it back to the host activity as the "xuexiao" extra
 * with RESULT_OK, then finishes that activity. The search button and the keyboard search action
 * both run search(). search() sends a Fuel GET to UrlList.XUEXIAOTAGS and shows the matches as
 * tags in testTag. Tapping a tag, or pressing createBtn with valid typed text, returns that value.
 */
package tech.pelvira.www.nani.ui.fragments.publishUserinfo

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

import kotlinx.android.synthetic.main.fragment_choose_tag.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.tag.TagList

class ChooseXuexiaoFragment : BaseFragment(), TextView.OnEditorActionListener{
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_choose_tag, null)
    }

    override fun initData() {
        super.initData()
        // the host activity must be a WebActivity
        activity as WebActivity
        label1.visibility = View.GONE
        label.text = "选择学校/公司"
        search_input.setOnEditorActionListener(this)
        // Only the tapped keyword is returned; the list of all selected keywords is ignored.
        testTag.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: MutableList<String>) {
                val intent = Intent()
                intent.putExtra("xuexiao", currentSelectedkeywords)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        })
        searchBtn.setOnClickListener {
            search()
        }
        createBtn.setOnClickListener {
            val text = search_input.text.toString().trim()
            // Text is trimmed first, so whitespace-only input counts as empty.
            if(text.length == 0){
                myToast("文本不为空")
                return@setOnClickListener
            }
            // Accepted lengths are 1 to 29 characters, so 29 passes and 30 shows the toast.
            if(text.length >= 30){
                myToast("文本太长")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("xuexiao", text)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
        }
        // Returning true for every action id consumes all editor actions, not only search.
        return true
    }
    fun search(){
        val text = search_input.text.toString().trim()
        // Empty input returns without a toast, unlike createBtn.
        if(text.length == 0){
            return
        }
        if(text.length >= 30){
            myToast("文本太长")
            return
        }
        // The trimmed text goes as the query parameter "text".
        Fuel.get(UrlList.XUEXIAOTAGS, listOf("text" to text)).response(object : ResponseDeserializable<res_tag>{
            override fun deserialize(reader: Reader): res_tag {
                val gson: Gson = Gson()
                val type = object : TypeToken<res_tag>() {}.type
                return gson.fromJson(reader, type)
            }
        }){request, response, result ->
            result.success {
                // This block runs only on a successful result; failed requests show nothing.
                val res = result.get()
                if(res.status == 200){
                    // The response can arrive after the fragment has detached, so views are
                    // touched only while a context exists.
                    if (context != null) {
                        label.text = "搜索结果"
                        // With no matches, the typed text becomes the only tag, and createBtn is
                        // hidden because tapping that tag returns the same text.
                        if(res.data.size == 0){
                            testTag.showTag(arrayListOf(text))
                            createBtn.visibility = View.GONE
                        }else{
                            val tagList = ArrayList<String>()
                            // Each result's tag string is shown, in the order the server sent
                            // them.
                            for(tag in res.data){
                                tagList.add(tag.tag)
                            }
                            testTag.showTag(tagList)
                            createBtn.visibility = View.VISIBLE
                        }
                    }
                }else
                    myToast(res.msg)
            }
        }
    }

}
