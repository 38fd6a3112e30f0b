/*
 * Uploads a list of image files as an image chat message to the subject chat of the activity's
 * chanage.
 */
package tech.pelvira.www.nani.chanage

import java.io.File
import tech.pelvira.www.nani.UrlList

class ChanageChatImageSubmit(private val activity: ChanageChatActivity) : (List<File>) -> Unit {

    override fun invoke(images: List<File>) {
        // Set before the upload starts; nothing here clears it again.
        activity.loading = true
        // The URL is SUBJECTCHAT plus a slash and chanageId, and secret and replyTo are read from
        // the activity at call time.
        activity.submitPresenter.submitWithImgsNew(
                UrlList.SUBJECTCHAT + "/${activity.chanageId}",
                listOf(
                        "is_secret" to activity.secret,
                        "replyTo" to activity.replyTo,
                        "type" to "image"
                ),
                images
        )
    }
}
