/*
 * Shows a search header and then one QuickChatList row per subject while subjects are merged, with
 * each row bound to the MergeSubjectFragment. A keyword sent from the keyboard's search action or
 * from the button reaches searchSimilar only when it is not empty.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhuti

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.ui.activitys.MergeSubjectFragment
import tech.pelvira.www.nani.ui.quickchat.QuickChatList
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * 合并主题时候，主题的搜索adapter,
 */
class ModifySubjectAdapter(
    val frag: MergeSubjectFragment
) : BaseListAdapter<subject>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, viewType: Int): View {
        // Type 0 is the search header inflated from item_search; every other type is a fresh
        // QuickChatList.
        return if (viewType == 0)
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search, viewGroup, false)
        else QuickChatList(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, data: List<subject>, i: Int) {
        if (i == 0) {
            val btn = itemView.findViewById<MyTextView>(R.id.sb_item_search_btn)
            val plus = itemView.findViewById<MyTextView>(R.id.title_right_menu)
            val et = itemView.findViewById<EditText>(R.id.sb_iems_search_et)
            // Returning false for an empty key leaves the search action unconsumed; any other
            // action id is consumed through the final true.
            et.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val key = et.text.toString()
                        if (util.isEmpty(key))
                            return@OnEditorActionListener false
                        // Only this keyboard path hides the input method and clears focus before
                        // searching.
                        AppUtil.hideInputMethod(itemView.context, et)
                        et.clearFocus()
                        frag.searchSimilar(key)
                    }
                }
                return@OnEditorActionListener true
            })
            btn.setHint("关键词搜索")
            btn.setOnClickListener {
                val key = et.text.toString()
                if (util.isEmpty(key)) return@setOnClickListener
                frag.searchSimilar(key)
            }
            // The header's right menu is hidden here, so this search header offers no plus action.
            plus.visibility = View.GONE
        } else {
            // Rows follow the header, so position i reads data[i - 1].
            val item = data[i - 1] as subject
            if (itemView is QuickChatList) {
                itemView.setData(frag, item)
            }
        }
    }
}
