/*
 * Shows a search header followed by one QuickChatList row per subject while a room is being
 * created. Typing a keyword and pressing either the keyboard's search action or the button calls
 * searchSimilar on the fragment, and the plus menu calls goCreate. Each result row is bound to the
 * fragment together with its subject.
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
import tech.pelvira.www.nani.ui.fragments.createroom.CreateRoomFragment
import tech.pelvira.www.nani.ui.quickchat.QuickChatList
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * 创建话题室时候，主题辩论的搜索adapter,
 */
class CreateRoomAdapter(
    val frag: CreateRoomFragment
) : BaseListAdapter<subject>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, viewType: Int): View {
        // viewType 0 gets the inflated search layout; any other type gets a new QuickChatList.
        return if (viewType == 0)
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search, viewGroup, false)
        else QuickChatList(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, data: List<subject>, i: Int) {
        if (i == 0) {
            val btn = itemView.findViewById<MyTextView>(R.id.sb_item_search_btn)
            val plus = itemView.findViewById<MyTextView>(R.id.title_right_menu)
            val et = itemView.findViewById<EditText>(R.id.sb_iems_search_et)
            // An empty key on the search action returns false, so the event is left unconsumed;
            // other action ids fall through to true.
            et.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val key = et.text.toString()
                        if (util.isEmpty(key))
                            return@OnEditorActionListener false
                        // The keyboard is hidden and focus dropped before searching; the button
                        // click below searches without doing this.
                        AppUtil.hideInputMethod(itemView.context, et)
                        et.clearFocus()
                        frag.searchSimilar(key)
                    }
                }
                return@OnEditorActionListener true
            })
            btn.setOnClickListener {
                val key = et.text.toString()
                if (util.isEmpty(key)) return@setOnClickListener
                frag.searchSimilar(key)
            }
            plus.setOnClickListener {
                // 跳到创建话题室的fragment
                frag.goCreate()
            }
        } else {
            // Position 0 is the header, so rows are offset by one: i = 1 binds data[0].
            val item = data[i - 1] as subject
            if (itemView is QuickChatList) {
                itemView.setData(frag, item)
            }
        }
    }
}
