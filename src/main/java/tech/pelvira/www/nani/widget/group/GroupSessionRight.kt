/*
 * Binds one group-chat message to a right-side bubble view that extends BaseSessionRight. setData
 * takes the whole message list and an index. It reads the item at that index, and also the item
 * before it so that runs from the same sender can be grouped. A "roll_back" item is shown as a
 * centred notice and the method returns early. Every other item first restores the shared header
 * views, then shows one content layout chosen by the type string. Click listeners open video,
 * image preview, subject or group screens using fields captured from the item.
 */
package tech.pelvira.www.nani.widget.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cc.shinichi.library.ImagePreview

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseSessionRight
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.chat.group.GroupSessionActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton

/**
 * Each view is looked up with findViewById on every bind, so one instance can be bound again to a
 * different message.
 */
class GroupSessionRight(context: Context) : BaseSessionRight(context) {
    /**
     * Expects i to be a valid index into data; the previous entry is read only when i > 0.
     */
    fun setData(data: List<groupmessage>, i: Int) {
        val item = data[i]
        // Time, text and memberId are passed to the base class before any type check, so roll_back
        // items get them too.
        this.setTimeStr(item.time)
        this.setTextStr(item.text)
        this.memberId = item.memberId
        // The listener sends a rollback for this message id only when the top activity is a
        // GroupSessionActivity; otherwise finishing does nothing.
        this.setRollBack(object : ItemStatusListener {
            override fun onFinish() {
                val topActivity = ActivityUtil.getInstance()?.topActivity
                if (topActivity is GroupSessionActivity) {
                    topActivity.sendRollback(item.id)
                }
            }
        })
        // A rolled-back message hides the avatar, subject icon and bubble, and reuses the time
        // view to show the notice text.
        if (item.type == "roll_back") {
            (findViewById<View>(R.id.head) as Head).visibility = View.GONE
            (findViewById<View>(R.id.subject) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.mainContent) as ConstraintLayout).visibility = View.GONE
            (findViewById<View>(R.id.time) as MyTextView).text = item.text
            (findViewById<View>(R.id.time) as MyTextView).visibility = View.VISIBLE
            // Returning here skips the avatar, nickname and content binding below.
            return
        }
        (findViewById<View>(R.id.head) as Head).visibility = View.VISIBLE
        (findViewById<View>(R.id.mainContent) as ConstraintLayout).visibility = View.VISIBLE
        // Head and mainContent are made visible again first, which undoes the roll_back branch if
        // this view showed one before.
        GlideUtil.loadImage(
                context,
                item.sendFromHead,
                findViewById<View>(R.id.head) as ImageView
        )
        (findViewById<View>(R.id.head) as Head).memberId = item.memberId
        (findViewById<View>(R.id.nickname) as NickName).setMembership(item.sendMembership)
        (findViewById<View>(R.id.nickname) as NickName).setText(item.sendnickname, item.sendlevel, item.sendrole)
        (findViewById<View>(R.id.time) as MyTextView).text = TimeUtil.getTimeFormatText(item.time)
        (findViewById<View>(R.id.subject) as ImageView).visibility = View.GONE
        // The sender header is collapsed only when the previous message has the same memberId and
        // was not rolled back. INVISIBLE keeps the avatar's space so bubbles stay aligned, while
        // time and nickname are removed entirely. For example, with two messages in a row from
        // member 7, the second one shows only its bubble.
        if (i > 0 && item.memberId == data[i - 1].memberId && data[i - 1].type != "roll_back") {
            (findViewById<View>(R.id.time) as MyTextView).visibility = View.GONE
            (findViewById<View>(R.id.head) as Head).visibility = View.INVISIBLE
            (findViewById<View>(R.id.nickname) as NickName).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.time) as MyTextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.head) as Head).visibility = View.VISIBLE
            (findViewById<View>(R.id.nickname) as NickName).visibility = View.VISIBLE
        }
        // A type that matches none of the branches below leaves text, voice and image views with
        // whatever visibility they had from an earlier bind.
        if (item.type == "text") {
            (findViewById<View>(R.id.text) as MyTextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.imageDiv) as ConstraintLayout).visibility = View.GONE
            (findViewById<View>(R.id.voiceBtn) as VoiceButton).visibility = View.GONE
            (findViewById<View>(R.id.text) as MyTextView).text = item.text
            (findViewById<View>(R.id.text) as MyTextView).setTextColor(resources.getColor(R.color.black1))
            (findViewById<View>(R.id.text) as MyTextView).setOnClickListener(null)
        } else if (item.type == "voice") {
            (findViewById<View>(R.id.voiceBtn) as VoiceButton).visibility = View.VISIBLE
            (findViewById<View>(R.id.imageDiv) as ConstraintLayout).visibility = View.GONE
            (findViewById<View>(R.id.text) as MyTextView).visibility = View.GONE
            // Voice text is split on "_" and the second part is read as the duration, so "abc_12"
            // gives "12". The full unsplit text is still passed as the URL.
            val str = item.text
            val strArray = str.split("_").toTypedArray()
            // With no "_" in the text, the duration is not set and keeps its previous value.
            if (strArray.size > 1) {
                val duration = strArray[1]
                (findViewById<View>(R.id.voiceBtn) as VoiceButton).setDuration(duration)
            }
            (findViewById<View>(R.id.voiceBtn) as VoiceButton).setUrl(item.text)
        } else if (item.type == "video") {
            (findViewById<View>(R.id.text) as MyTextView).visibility = View.GONE
            (findViewById<View>(R.id.voiceBtn) as VoiceButton).visibility = View.GONE
            (findViewById<View>(R.id.imageDiv) as ConstraintLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.video) as ImageView).visibility = View.VISIBLE
            // Video thumbnails always use a fixed 150dp square, whatever the video's size.
            val lp = (findViewById<View>(R.id.image) as ImageView).layoutParams
            val width = dp2px(150, context)
            lp.width = width
            lp.height = width
            (findViewById<View>(R.id.image) as ImageView).layoutParams = lp
            // The thumbnail URL is built by removing every "_encode" and appending
            // UrlList.VIDEOATTR. The player below still receives the unmodified text.
            val imageUrl = item.text.replace("_encode", "") + UrlList.VIDEOATTR
            GlideUtil.loadImage(
                    context,
                    imageUrl,
                    findViewById<View>(R.id.image) as ImageView
            )
            (findViewById<View>(R.id.image) as ImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The player activity receives the message text under the "url" extra.
                    val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                    intent.putExtra("url", item.text)
                    context.startActivity(intent)
                }
            })
        } else if (item.type == "image") {
            (findViewById<View>(R.id.text) as MyTextView).visibility = View.GONE
            (findViewById<View>(R.id.voiceBtn) as VoiceButton).visibility = View.GONE
            (findViewById<View>(R.id.imageDiv) as ConstraintLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.video) as ImageView).visibility = View.GONE
            // The text is split on both "_" and "@". Only an exact three-part result is read as
            // url, width and height. A non-numeric width or height takes the square fallback.
            val imgArray = item.text.split("_", "@")
            // For example, if 150dp converts to 450px, an image reported as 600 by 400 is scaled
            // to 450 by 450*400/600 = 300. The division is integer division, so it rounds down.
            val lp = (findViewById<View>(R.id.image) as ImageView).layoutParams
            val width = dp2px(150, context)
            // The toIntOrNull checks make sure the parseInt calls below cannot throw.
            if (imgArray.size == 3 && imgArray[1].toIntOrNull() != null && imgArray[2].toIntOrNull() != null) {
                val w = Integer.parseInt(imgArray[1])
                val h = Integer.parseInt(imgArray[2])
                // Only images wider than the 150dp limit are scaled down. Smaller ones, including
                // a width of zero or less, use the reported pixel sizes as they are.
                if (w > width) {
                    lp.width = width
                    lp.height = width * h / w
                } else {
                    lp.width = w
                    lp.height = h
                }
            } else {
                lp.width = width
                lp.height = width
            }
            (findViewById<View>(R.id.image) as ImageView).layoutParams = lp
            // The image is loaded from the full text, size suffix included.
            GlideUtil.loadImage(
                    context,
                    item.text,
                    findViewById<View>(R.id.image) as ImageView
            )
            (findViewById<View>(R.id.image) as ImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The preview is attached to the current top activity, not to this view's
                    // context.
                    ImagePreview
                            .getInstance()
                            .setContext(ActivityUtil.getInstance()!!.topActivity as Activity)
                            .setImage(item.text)
                            .setBigImageLongClickListener { activity, _, _ ->
                                util.ImageLong(activity, item.text)
                                // Returning true marks the long press as handled after
                                // util.ImageLong runs.
                                true
                            }
                            .start()
                }
            })
        } else if (item.type == "subject" || item.type == "chanage" || item.type == "article" || item.type == "url") {
            (findViewById<View>(R.id.text) as MyTextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.subject) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.imageDiv) as ConstraintLayout).visibility = View.GONE
            (findViewById<View>(R.id.voiceBtn) as VoiceButton).visibility = View.GONE
            (findViewById<View>(R.id.text) as MyTextView).text = item.text
            (findViewById<View>(R.id.text) as MyTextView).setTextColor(resources.getColor(R.color.colorBlue))
            (findViewById<View>(R.id.text) as MyTextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An empty text leaves the link inert.
                    if (item.text == "") {
                        return
                    }
                    // Navigation is left to goSubject, which receives the message type,
                    // subjectType, transferId and url.
                    goSubject(item.type, item.subjectType, item.transferId, item.url)
                }
            })
        } else if (item.type == "group") {
            (findViewById<View>(R.id.text) as MyTextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.subject) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.imageDiv) as ConstraintLayout).visibility = View.GONE
            (findViewById<View>(R.id.voiceBtn) as VoiceButton).visibility = View.GONE
            (findViewById<View>(R.id.subject) as ImageView).setImageResource(R.drawable.groups)
            (findViewById<View>(R.id.text) as MyTextView).setTextColor(context.resources.getColor(R.color.colorBlue))
            (findViewById<View>(R.id.text) as MyTextView).text = item.text
            // The group branch shows the groups icon and blue text, and its click leads to a group
            // instead of a subject.
            findViewById<MyTextView>(R.id.text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Empty text, as judged by util.isEmpty, disables the click.
                    if (util.isEmpty(item.text)) {
                        return
                    }
                    // Only transferId is passed on, as the group to open.
                    goGroup(item.transferId)
                }
            })
        }
    }
}
