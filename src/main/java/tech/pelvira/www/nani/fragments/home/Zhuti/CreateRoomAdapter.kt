/*
 * Adapter whose first row is a search bar inflated from item_search and whose other rows are
 * QuickChatList views, each bound to the CreateRoomFragment and one subject. The keyboard's search
 * action and the search button both read the text field and pass a non-empty keyword to
 * searchSimilar. The publish button calls goCreate.
 */
package tech.pelvira.www.nani.fragments.home.Zhuti

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.fragments.createroom.CreateRoomFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.publish.createroom.QuickChatList
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class CreateRoomAdapter(
    val frag : CreateRoomFragment
) : BaseListAdapter<subject>(1) {

    override fun getItemView(parent: ViewGroup, data: MutableList<subject>, itemType: Int): View {
        return if (itemType == 0) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_search,parent,false)
            view
        } else QuickChatList(parent.context)
    }

    override fun refreshItemView(itemView: View, data: MutableList<subject>, position: Int) {
        if(position == 0){
            val sousou = itemView.findViewById<MyTextView>(R.id.sousou)
            val publishBtn = itemView.findViewById<MyTextView>(R.id.publishBtn)
            val textS = itemView.findViewById<EditText>(R.id.textS)
            // Listeners are set each time row 0 is bound, and each new one replaces the earlier
            // one on the same view.
            textS.setOnEditorActionListener { textView, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    val keyWord = textS.text.toString()
                    // An empty keyword returns false, so the action is not consumed. Any other
                    // action, including non-search ones, falls through to true and is consumed.
                    if(util.isEmpty(keyWord)) return@setOnEditorActionListener false
                    // Only the keyboard path hides the soft keyboard and clears focus. The button
                    // path searches without doing either.
                    AppUtil.hideInputMethod(itemView.context, textS)
                    textS.clearFocus()
                    frag.searchSimilar(keyWord)
                }
                true
            }
            sousou.setOnClickListener {
                val keyWord = textS.text.toString()
                if(util.isEmpty(keyWord)) return@setOnClickListener
                frag.searchSimilar(keyWord)
            }
            publishBtn.setOnClickListener {
                frag.goCreate()
            }
        }
        else{
            // Rows are offset by the header, so position 3 shows data[2].
            val item = data[position - 1]
            if (itemView is QuickChatList){
                itemView.setData(frag,data[position - 1])
            }
        }
    }
}
