/*
 * Lets the user choose a tag and hands it back to the host activity as a "tag" string extra with
 * RESULT_OK, then finishes. initData fetches a default tag list and recent tags, shows the list
 * through TagListAdapter and the recent tags in a TagList, and wires up search and cancel. A
 * search from the button or the keyboard's search action replaces the shown list with server
 * results, or with the typed text alone when nothing matches. Cancel puts the saved default list
 * back. resultData and adapter.list are reassigned together, because row clicks index into
 * resultData by the adapter position.
 */
package tech.pelvira.www.nani.article.tag

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.success

import kotlinx.android.synthetic.main.article_choose_tag.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.tag
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.tag.TagList

class ChooseTagFragment : BaseFragment(), TextView.OnEditorActionListener {
    var adapter: TagListAdapter? = null
    var resultData: ArrayList<tag> = arrayListOf()
    /**
     * Default list from the first request, kept so cancel can restore it after a search; after a
     * cancel, resultData and this field refer to the same list object.
     */
    var resultDataB: ArrayList<tag> = arrayListOf()
    /**
     * Recent tags from the first request; cancel shows recentView again only when this is
     * non-empty.
     */
    var recentDataB: ArrayList<tag> = arrayListOf()

    override fun initView(): View? {
        return View.inflate(context, R.layout.article_choose_tag, null)
    }

    override fun initData() {
        super.initData()

        // The fragment itself, so the anonymous listeners below can reach the host through
        // activity.activity.
        val activity = this
        view!!.search_input.setOnEditorActionListener(this)

        view!!.recentTag.setOnClickListener(object: TagList.ItemClickListener {
            override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: MutableList<String>) {
                val intent = Intent()
                intent.putExtra("tag", currentSelectedkeywords)
                activity.activity?.setResult(Activity.RESULT_OK, intent)
                activity.activity?.finish()
            }
        })

        view!!.searchBtn.setOnClickListener { search() }

        // The response arrives asynchronously, possibly before the adapter below exists; adapter?.
        // then skips the update, and the adapter created below picks up the already reassigned
        // resultData instead.
        Fuel.get("/tagNew?recent=1").responseObject<res_tag> { _, _, resultTag ->
            resultTag.success {
                if (it.status == 200) {
                    // Skips the update when the fragment has no context, such as after it has been
                    // detached.
                    if (context != null) {
                        resultDataB = it.data
                        recentDataB = it.recent
                        resultData = it.data

                        adapter?.list = resultData
                        adapter?.notifyDataSetChanged()

                        if (it.recent.size > 0) {
                            view!!.recentView.visibility = View.VISIBLE

                            // The TagList takes plain strings, so only each recent tag's text is
                            // passed on.
                            var recent = arrayListOf<String>()
                            for (tag in it.recent) {
                                recent.add(tag.tag)
                            }

                            if (!util.isEmpty(view!!.recentTag)) {
                                view!!.recentTag.showTag(recent)
                            }
                        }
                    }
                }
                else {
                    myToast(it.msg)
                }
            }
        }

        view!!.resultList.layoutManager = LinearLayoutManager(context)
        adapter = TagListAdapter(context, object: OnItemIntClickListener {
            override fun onclick(index: Int) {
                val tag = resultData[index]
                val intent = Intent()
                intent.putExtra("tag", tag.tag)
                activity.activity?.setResult(Activity.RESULT_OK, intent)
                activity.activity?.finish()
            }
        })
        adapter?.list = resultData
        view!!.resultList.adapter = adapter

        // Restores the pre-search state: the default list, recentView when there are recent tags,
        // and cancel hidden again.
        view!!.cancelBtn.setOnClickListener {
            view!!.label.text = "推荐"
            resultData = resultDataB
            adapter?.list = resultData
            adapter?.notifyDataSetChanged()

            if (recentDataB.size > 0) {
                view!!.recentView.visibility = View.VISIBLE
            }

            view!!.cancelBtn.visibility = View.GONE
        }
    }

    /**
     * Returns true for every action, so the editor's other actions are consumed as well; only the
     * search action runs search().
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
        }
        return true
    }

    fun search() {
        val keyword = view!!.search_input.text.toString().trim()

        if (keyword.isEmpty()) {
            return
        }
        // The length is checked after trimming: a 19-character keyword is sent, while 20 or more
        // shows a message and stops.
        if (keyword.length >= 20) {
            myToast("文本太长")
            return
        }

        Fuel.get("/tagNew", listOf("text" to keyword)).responseObject<res_tag> { _, _, resultTag ->
            resultTag.success {
                if (context != null) {
                    if (it.status == 200) {
                        view!!.label.text = "搜索结果"
                        view!!.recentView.visibility = View.GONE

                        // For example, searching "kotlin" with no matches shows one row "#kotlin",
                        // and clicking it returns "kotlin".
                        if (it.data.size == 0) {
                            // nothing found: offer the typed text itself as a tag
                            if (context != null) {
                                val t = tag()
                                t.tag = keyword
                                resultData = arrayListOf<tag>(t)

                                adapter?.list = resultData
                                adapter?.notifyDataSetChanged()
                            }
                        }
                        else if (context != null) {
                            resultData = it.data

                            adapter?.list = resultData
                            adapter?.notifyDataSetChanged()
                        }

                        // Cancel becomes available after any status-200 search, whether it found
                        // matches or not.
                        view!!.cancelBtn.visibility = View.VISIBLE
                    }
                    else {
                        myToast(it.msg)
                    }
                }
            }
        }
    }
}
