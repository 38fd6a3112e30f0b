/*
 * Feeds a list with a search header row followed by one QuickChatList row per subject, and both
 * kinds of row hand their work back to the MergeSubjectFragment passed in. Position 0 is the
 * header, so every subject row reads data one slot earlier than its position.
 */
package tech.pelvira.www.nani.home.Zhuti

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.publish.createroom.QuickChatList
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.zhuti.MergeSubjectFragment

class ModifySubjectAdapter(val frag: MergeSubjectFragment) :
    BaseListAdapter<subject>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, viewType: Int): View {
        // View type 0 gets the inflated search layout, and any other type gets a new
        // QuickChatList.
        return if (viewType == 0) {
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search, viewGroup, false)
        } else QuickChatList(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, data: List<subject>, position: Int) {
        if (position == 0) {
            val sousou = itemView.findViewById<MyTextView>(R.id.sousou)
            val publish = itemView.findViewById<MyTextView>(R.id.publishBtn)
            val textView = itemView.findViewById<EditText>(R.id.textS)
            // Only the search key starts a query. Blank text returns false so the editor keeps its
            // default handling, while any other action returns true and is consumed.
            textView.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val s = textView.text.toString()
                    if (util.isEmpty(s)) return@setOnEditorActionListener false
                    AppUtil.hideInputMethod(itemView.context, textView)
                    textView.clearFocus()
                    frag.searchSimilar(s)
                }
                true
            }
            sousou.setHint("关键词搜索")
            // Tapping the search label checks the text the same way but leaves the keyboard and
            // focus as they are.
            sousou.setOnClickListener {
                val s = textView.text.toString()
                if (util.isEmpty(s)) return@setOnClickListener
                frag.searchSimilar(s)
            }
            publish.visibility = View.GONE
        }
        else {
            // Subtracting one skips the header, so position 1 shows data[0].
            val item = data[position-1]
            if (itemView is QuickChatList) {
                itemView.setData(frag, item)
            }
        }
    }
}
