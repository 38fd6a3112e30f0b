/*
 * Puts the activity into loading and posts the given files as image messages via submitPresenter
 * to SUBJECTCHAT/chanageId, with replyTo.
 */
package tech.pelvira.www.nani.chanage

import java.io.File
import tech.pelvira.www.nani.UrlList

class SubmitImagesHandler(private val activity: PersonalChannelActivity) : (List<File>) -> Unit {
  override operator fun invoke(list: List<File>) {
    activity.setLoading(true)
    activity.submitPresenter.submitWithImgsNew(
      UrlList.SUBJECTCHAT +
        "/" +
        activity.chanageId,
      listOf("replyTo" to activity.replyTo, "type" to "image"),
      list
    )
  }
}
