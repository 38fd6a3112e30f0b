/*
 * Gives every subjectchatmessage an empty plain View and binds nothing into it, so rows take a
 * place in the list but show no content.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage

class SubjectChatNormalAdapter : BaseListAdapter<subjectchatmessage>() {
    override fun refreshItemView(itemView: View, data: List<subjectchatmessage>, i: Int) {

    }

    override fun getItemView(viewGroup: ViewGroup, data: List<subjectchatmessage>, i: Int): View {
        return View(viewGroup.context)
    }


}
