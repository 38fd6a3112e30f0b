/*
 * Binds Reply rows to the list: each position gets a new replylistitem view, and binding passes
 * that row's Reply together with the owning ReplyFragment to the view.
 */
package tech.pelvira.www.nani.article.reply

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply

class ReplyAdapter(var frag:ReplyFragment) : BaseListAdapter<Reply>() {

    override fun refreshItemView(itemView: View, data: List<Reply>, i: Int) {

        if(itemView is replylistitem){
            val it = data[i]
            itemView.setData(it,frag)
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<Reply>, i: Int): View {
        return replylistitem(viewGroup.context)
    }
}
