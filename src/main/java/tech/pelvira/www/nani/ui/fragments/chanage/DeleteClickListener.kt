/*
 * Dialog button handler that makes the activity's presenter submit a delete for the current item.
 * The URL is UrlList.CHANAGE, then a slash, then subData.id, so subData must already be loaded
 * when the button is clicked.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.DialogInterface

import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity

class DeleteClickListener(private val activity: PreviewChanageChatActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        //发送删除直播室请求
        activity.subjectDetailPresenter.submitDelete(UrlList.CHANAGE + "/" + activity.subData.id)
    }
}
