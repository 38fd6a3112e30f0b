/*
 * Dialog button listener that asks the preview activity's presenter to delete the item shown
 * there.
 */
package tech.pelvira.www.nani.publish.chanage

import android.content.DialogInterface
import tech.pelvira.www.nani.UrlList

class DeleteOnClickListener(private val activity: PreviewChanageChatActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The delete path is the CHANAGE base, a slash, then the current subData id.
        activity.subjectDetailPresenter.submitDelete(UrlList.CHANAGE + "/" + activity.subData.id)
    }

}
