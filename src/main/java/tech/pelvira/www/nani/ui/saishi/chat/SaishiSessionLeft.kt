/*
 * Binds one SaishiMessage, picked by index from a list, into a chat row inherited from
 * BaseSessionLeft. setData first resets the shared subviews. A roll_back message shows only its
 * text and stops there. Other messages show avatar, nickname and time, line up left or right by
 * whether the sender is the logged-in user, and fill text, voice, video, image, link or group
 * content by message.type. A non-zero replyTo also fills a quoted-reply strip, and tapping it
 * calls back into the owning SaishiSessionFragment. Most tap and long-press actions reach the
 * screen through ActivityUtil's top activity rather than a stored reference.
 */
package tech.pelvira.www.nani.ui.saishi.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cc.shinichi.library.ImagePreview
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseSessionLeft
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton

class SaishiSessionLeft (context: Context) : BaseSessionLeft(context){
    /**
     * The index i must be valid for data, or data[i] throws before anything is bound. Each branch
     * sets the visibility of the subviews it uses, so binding a new message into the same view
     * replaces the previous layout instead of adding to it.
     */
    fun setData(fragment: SaishiSessionFragment, data: List<SaishiMessage>, i: Int) {
        val message = data[i]
        setTextStr(message.text)
        setTimeStr(message.time)
        setMemberId(message.memberId)
        // The listener captures this message. The id comes from BaseSessionLeft when it fires, and
        // the call is dropped unless the top activity is a SaishiSessionActivity.
        setRollBack(object : OnItemIntClickListener {
            override fun onclick(id: Int) {
                val topActivity =
                    if (ActivityUtil.getInstance() != null) ActivityUtil.getInstance().topActivity else null
                if (topActivity is SaishiSessionActivity) topActivity.sendRollback(id, message)
            }
        })
        // The reply strip starts hidden and is shown again only further down when replyTo is
        // non-zero, so an earlier reply does not stay visible on a message without one.
        findViewById<LinearLayout>(R.id.replyView).visibility = View.GONE
        // A withdrawn message puts its raw text into the time view and hides avatar, subject icon
        // and main content. It returns before alignment, bubble colour and content binding, none
        // of which apply to such a row.
        if (message.type == "roll_back") {
            findViewById<Head>(R.id.head).visibility = View.GONE
            findViewById<ImageView>(R.id.subject).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mainContent).visibility = View.GONE
            findViewById<MyTextView>(R.id.time).text = message.text
            return
        } else {
            // These views may have been hidden by an earlier roll_back binding, so they are made
            // visible again here.
            findViewById<LinearLayout>(R.id.mainContent).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE
            findViewById<Head>(R.id.head).visibility = View.VISIBLE
            findViewById<NickName>(R.id.nickname).visibility = View.VISIBLE
        }
        // The avatar gets its image source, member id and corner id from the sender fields of the
        // message.
        findViewById<Head>(R.id.head).setData(message.sendFromHead)
        findViewById<Head>(R.id.head).setMemberId(message.memberId)
        findViewById<Head>(R.id.head).setCornerId(message.sendFromCornerId)
        findViewById<NickName>(R.id.nickname).setText(
            message.sendnickname,
            message.sendlevel,
            message.sendrole,
            message.sendMembership
        )
        // Normal rows show a formatted time, unlike the roll_back branch, which writes the message
        // text into the same view.
        findViewById<MyTextView>(R.id.time).text = TimeUtil.getTimeFormatText(message.time)
        // Long-pressing the avatar hands the whole message to the activity's atOpt. Returning true
        // consumes the press.
        findViewById<Head>(R.id.head).setOnLongClickListener {
            val topActivity = ActivityUtil.getInstance().topActivity
            (topActivity as SaishiSessionActivity).atOpt(message)
            true
        }
        findViewById<ImageView>(R.id.subject).visibility = View.GONE

        //自己发送的消息靠右，其他人的靠左
        val layoutParams: Any?
        layoutParams = findViewById<Head>(R.id.head).layoutParams
        // This cast requires the avatar to sit directly inside a ConstraintLayout.
        val params: ConstraintLayout.LayoutParams =
            layoutParams as ConstraintLayout.LayoutParams
        // The user's own messages are anchored to the parent's right edge with a 5dp end margin
        // and end-aligned content; everyone else's go to the left. Each branch sets the opposite
        // side to UNSET so an anchor from an earlier binding cannot hold both edges.
        if (message.memberId == AppApplication.getUserinfo().id) {
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.marginEnd = dp2px(5, context)
            params.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            findViewById<LinearLayout>(R.id.mainContent).gravity = Gravity.END
            findViewById<LinearLayout>(R.id.replyView).gravity = Gravity.END
        } else {
            params.rightToRight = ConstraintLayout.LayoutParams.UNSET
            params.marginStart = dp2px(5, context)
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            findViewById<LinearLayout>(R.id.mainContent).gravity = Gravity.START
            findViewById<LinearLayout>(R.id.replyView).gravity = Gravity.START
        }

        // Assigning the params back makes the avatar request a new layout with the changed
        // constraints.
        findViewById<Head>(R.id.head).setLayoutParams(params)

        // The bubble background follows the same own-versus-other test: blue for the user's
        // messages, white otherwise.
        if (message.memberId == AppApplication.getUserinfo().id) {
            findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.chat_blue_corner)
        } else {
            findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.white_corner_5)
        }

        // The text branch clears the click listener and resets the colour to black1, because the
        // link and group branches set a blue colour and a handler on this same view.
        if (message.type == "text") {
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).text = message.text
            findViewById<MyTextView>(R.id.text).setOnClickListener(null)
            findViewById<MyTextView>(R.id.text).setTextColor(
                resources.getColor(
                    R.color.black1
                )
            )
        } else if (message.type == "voice") {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            // The duration is the second "_" segment. For example, "a_12" gives the duration "12",
            // while text with no "_" leaves the duration untouched. The full text still goes to
            // setUrl.
            val list: List<String> = message.text.split("_")
            if (list.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list.get(1))
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(message.text)

        } else if (message.type == "video") {
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.VISIBLE
            // The video thumbnail is a fixed 150dp square. It loads from the message text with
            // UrlList.VIDEOATTR appended, and a tap opens JiaoZiVideoPlayActivity with the text as
            // the "url" extra.
            val layoutParams: ViewGroup.LayoutParams =
                findViewById<ImageView>(R.id.image).layoutParams
            val size = dp2px(150, context)
            layoutParams.height = size
            layoutParams.width = size
            findViewById<ImageView>(R.id.image).layoutParams = layoutParams

            GlideUtil.loadImage(
                context,
                message.text + UrlList.VIDEOATTR,
                findViewById(R.id.image)
            )


            findViewById<ImageView>(R.id.image).setOnClickListener {
                val intent2 = Intent(context, JiaoZiVideoPlayActivity::class.java)
                intent2.putExtra("url", message.text)
                context.startActivity(intent2)
            }


        } else if (message.type == "image") {
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.GONE
            // The text is split on both "_" and "@", and the image size is used only when there
            // are exactly three parts with integer second and third parts. Example: "p_600@400"
            // with max at 450px is wider than max, so width becomes 450 and height 400*450/600 =
            // 300, with integer division truncating. Sizes up to max are used as given, and
            // anything unparsable falls back to a max-by-max square.
            val arr: List<String> = message.text.split("_", "@")
            val layoutParams: ViewGroup.LayoutParams =
                findViewById<ImageView>(R.id.image).layoutParams
            val max = dp2px(150, context)
            if (arr.size == 3 && arr[1].toIntOrNull() != null && arr[2].toIntOrNull() != null) {
                val wInt = arr.get(1).toInt()
                val hInt = arr.get(2).toInt()
                if (wInt > max) {
                    layoutParams.width = max
                    layoutParams.height = hInt * max / wInt
                } else {
                    layoutParams.width = wInt
                    layoutParams.height = hInt
                }
            } else {
                layoutParams.width = max
                layoutParams.height = max
            }
            findViewById<ImageView>(R.id.image).layoutParams = layoutParams
            GlideUtil.loadImage(context, message.text, findViewById(R.id.image))

            findViewById<ImageView>(R.id.image).setOnClickListener(
                View.OnClickListener {
                    // The preview hides its download button. Long-pressing the large image passes
                    // the same URL to util.ImageLong, and returning true consumes that press.
                    val previewObj = ImagePreview.getInstance().setShowDownButton(false)
                    val topActivity = ActivityUtil.getInstance().topActivity

                    previewObj.setContext(topActivity as Activity).setImage(message.text)
                        .setBigImageLongClickListener { activity, view, position ->
                            util.ImageLong(activity, message.text)
                            true
                        }
                        .start()
                }
            )
        } else if ("subject" == message.type || "chanage" == message.type || "article" == message.type || "url" == message.type) {
            // The link-like types share one look: blue text with the subject icon shown. A tap
            // with empty text does nothing; otherwise it hands type, subjectType, transferId and
            // url to goSubject.
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.subject).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).text = message.text
            findViewById<MyTextView>(R.id.text).setTextColor(
                resources.getColor(R.color.colorBlue)
            )
            findViewById<MyTextView>(R.id.text).setOnClickListener(
                    View.OnClickListener {
                        if (message.text == "") {
                            return@OnClickListener
                        }
                        goSubject(
                            message.type,
                            message.subjectType,
                            message.transferId,
                            message.url
                        )
                    }
                )
        } else if ("group" == message.type) {
            // A group invite swaps in the groups icon. A tap opens the group by transferId, unless
            // util.isEmpty reports the text empty.
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.subject).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ImageView>(R.id.subject).setImageResource(R.drawable.groups)
            findViewById<MyTextView>(R.id.text).setTextColor(context.resources.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).text = message.text
            findViewById<MyTextView>(R.id.text).setOnClickListener(
                    View.OnClickListener {
                        if (util.isEmpty(message.text)) {
                            return@OnClickListener
                        }
                        goGroup(message.transferId)
                    }
                )
        }

        //回复消息
        if (message.replyTo != 0) {
            // The thumbnail area is hidden first and shown again only by the image and video reply
            // types. Tapping the strip asks the fragment to jump to the replied-to message id.
            findViewById<LinearLayout>(R.id.replyView).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.replyImgDiv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.replyView).setOnClickListener(
                View.OnClickListener {
                    fragment.goId(message.replyTo)
                }
            )
            // A quoted text reply may wrap to 10 lines, while image, video and voice quotes stay
            // on one line.
            if (message.replyType == "text") {
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(10)
                findViewById<MyTextView>(R.id.replyNickname).text =
                    message.replyNickname + ":" + message.replyText
            } else if (message.replyType == "image") {
                findViewById<MyTextView>(R.id.replyNickname).text =
                    message.replyNickname + ":"
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(1)
                findViewById<ImageView>(R.id.replyVideo).visibility = View.GONE
                findViewById<ImageView>(R.id.replyImg).visibility = View.VISIBLE
                GlideUtil.loadImage(
                    context,
                    message.replyText,
                    findViewById(R.id.replyImg)
                )
                findViewById<ConstraintLayout>(R.id.replyImgDiv).visibility = View.VISIBLE
            } else if (message.replyType == "video") {
                findViewById<MyTextView>(R.id.replyNickname).text =
                    message.replyNickname + ":"
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(1)
                findViewById<ConstraintLayout>(R.id.replyImgDiv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.replyVideo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.replyImg).visibility = View.VISIBLE
                GlideUtil.loadImage(
                    context,
                    message.replyText + UrlList.VIDEOATTR,
                    findViewById(R.id.replyImg)
                )
            } else if (message.replyType == "voice") {
                // The quoted duration is the second "_" segment of the reply text. For example,
                // "a_8" yields "name:[语音]8s", and no "_" leaves just the label.
                val list: List<String> = message.replyText.split("_")
                if (list.size > 1) {
                    findViewById<MyTextView>(R.id.replyNickname).text =
                        message.replyNickname + ":[语音]" + list[1] + "s"
                } else {
                    findViewById<MyTextView>(R.id.replyNickname).text =
                        message.replyNickname + ":[语音]"
                }

                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(1)
            } else if ("subject" == message.replyType || "chanage" == message.replyType || "group" == message.replyType || "article" == message.replyType || "url" == message.replyType) {
                // This branch also covers "group" replies and shows up to two lines of the quoted
                // link text after the label.
                findViewById<MyTextView>(R.id.replyNickname).text =
                    message.replyNickname + ":[链接]" + message.replyText
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(2)
            } else if ("roll_back" == message.replyType) {
                // A withdrawn quoted message shows only a fixed notice and leaves the line limit
                // as an earlier binding left it.
                findViewById<MyTextView>(R.id.replyNickname).text = "已撤回消息"
            }
        }
    }

}
