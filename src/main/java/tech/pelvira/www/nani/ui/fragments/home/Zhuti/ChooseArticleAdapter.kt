/*
 * Feeds a list whose position 0 is a ChooseAticleItem header tied to the owning
 * ChooseArticleFragment, and each later position shows a QuickChatList for one article.
 * getItemView picks the view class by position, and refreshItemView binds it with the data offset
 * by one for the header slot.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhuti

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.article
import tech.pelvira.www.nani.ui.fragments.createroom.ChooseArticleFragment
import tech.pelvira.www.nani.ui.fragments.createroom.ChooseAticleItem
import tech.pelvira.www.nani.publish.createroom.QuickChatList

class ChooseArticleAdapter(val frag: ChooseArticleFragment) : BaseListAdapter<article>(1) {

    override fun refreshItemView(itemView: View, data: List<article>, position: Int) {
        if (position == 0) {
            (itemView as ChooseAticleItem).setData(frag)
        } else {
            val item = data[position - 1]
            // Position 1 maps to data[0] and position 2 to data[1]; a row that is not a
            // QuickChatList is left unbound.
            if (itemView is QuickChatList)
                itemView.setData(frag, data[position - 1])
        }
    }


    override fun getItemView(viewGroup: ViewGroup, data: List<article>, position: Int): View {
        if (position == 0) {
            return ChooseAticleItem(viewGroup.context)
        } else {
            return QuickChatList(viewGroup.context)
        }
    }

}
