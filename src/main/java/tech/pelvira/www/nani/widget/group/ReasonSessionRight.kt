/*
 * Binds one chat record, picked from a list by index, into a right-side session row and chooses
 * which subviews are visible from the record's type. setData first hands the text, time, member id
 * and a rollback callback to the base class. It then either collapses the row into a bare notice
 * for "roll_back" records, or fills in the avatar, nickname, time and, inside ReasonChatActivity,
 * a role label. Finally it shows the text, voice or image/video area for those four types. Every
 * view is looked up by id on each call, so the same row can be bound again to a different record.
 */
package tech.pelvira.www.nani.widget.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cc.shinichi.library.ImagePreview
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseSessionRight
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.ui.activitys.ReasonChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton

class ReasonSessionRight(context: Context) : BaseSessionRight(context) {

    /**
     * position must be a valid index into datas, or the lookup throws; only that one record is
     * read.
     */
    fun setData(datas: List<comment>, position: Int){
        val data = datas[position]

        setTextStr(data.comment)
        setTimeStr(data.createdAt)
        setMemberId(data.memberId)
        // The top activity is looked up when the listener fires, not at bind time. The rollback
        // for this record's id is sent only if that activity is a ReasonChatActivity, and nothing
        // happens otherwise.
        setRollBack(object : ItemStatusListener {
            override fun onFinish() {
                val activity = ActivityUtil.getInstance()?.topActivity
                if (activity is ReasonChatActivity) {
                    activity.sendRollback(data.id)
                }
            }
        })

        // A roll_back record hides the avatar, subject and main content and puts its comment text
        // in the time view. The early return keeps the type-based body code below from running.
        if (data.type == "roll_back") {
            findViewById<Head>(R.id.head).visibility = View.GONE
            findViewById<ImageView>(R.id.subject).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.GONE
            findViewById<MyTextView>(R.id.time).text = data.comment
            return
        } else {
            // Visibility is set back explicitly because an earlier roll_back binding of this row
            // may have hidden these views.
            findViewById<Head>(R.id.head).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.VISIBLE
            findViewById<NickName>(R.id.nickname).visibility = View.VISIBLE
            GlideUtil.loadImage(context, data.head, findViewById<Head>(R.id.head) as ImageView)
            findViewById<Head>(R.id.head).setMemberId(data.memberId)
            findViewById<MyTextView>(R.id.time).text = TimeUtil.getTimeFormatText(data.createdAt)
            findViewById<ImageView>(R.id.subject).visibility = View.GONE
            findViewById<NickName>(R.id.nickname).setMembership(data.membership)
            findViewById<NickName>(R.id.nickname)
                    .setText(
                            data.nickname,
                            data.level,
                            data.role)
            //在论证聊天页中标注发言者的身份
            val activity = ActivityUtil.getInstance().topActivity
            // The role label is left untouched outside ReasonChatActivity. Inside it, the checks
            // run in order and the first match wins: the viewpoint member, then
            // reasonInfo.memberId, then the agree flag, then the oppose flag. For the last three,
            // reasonInfo.type 1 picks the questioning wording and any other value picks the
            // argument wording.
            if (activity is ReasonChatActivity) {
                findViewById<MyTextView>(R.id.type).visibility = View.VISIBLE
                if (activity.reasonInfo.amMemberId == data.memberId) {
                    findViewById<MyTextView>(R.id.type).text = " 提观点者"
                } else if (activity.reasonInfo.memberId == data.memberId) {
                    findViewById<MyTextView>(R.id.type).text =
                            if (activity.reasonInfo.type == 1) " 质询者" else " 论证者"
                } else if (data.isAgree() == 1) {
                    findViewById<MyTextView>(R.id.type).text =
                            if (activity.reasonInfo.type == 1) " 支持质询" else " 支持论证"
                } else if (data.isOpp() == 1) {
                    findViewById<MyTextView>(R.id.type).text =
                            if (activity.reasonInfo.type == 1) " 不支持质询" else " 不支持论证"
                } else {
                    findViewById<MyTextView>(R.id.type).visibility = View.GONE
                }
            }
        }

        // Types other than the four handled here change no body visibility, so whatever a previous
        // binding showed stays visible.
        if (data.type == "text") {
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE

            findViewById<MyTextView>(R.id.text).setTextColor(
                    context.resources.getColor(R.color.black1)
            )
            findViewById<MyTextView>(R.id.text).text = data.comment
        } else if (data.type == "voice") {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).visibility = View.GONE

            // The part after the first "_" is taken as the duration, while the whole comment is
            // still used as the URL. For "x_12", "12" is the duration. Without an underscore, no
            // duration is set on this call.
            val items = data.comment.split("_")
            if (items.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(items[1])
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(data.comment)
        } else if(data.type == "image"){
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
                findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.GONE
            // The name is split on "_" and "@". Only an exact three-part result is read as name,
            // width and height, and both numbers must parse as integers, else the square is used.
            val components = data.comment.split("_", "@")
            val layoutParams = findViewById<ImageView>(R.id.image).layoutParams
            val maxWidth = dp2px(150, context)
            // With maxWidth at 450 px, a 600x400 image is scaled to 450 wide and 400*450/600 = 300
            // high using integer division. Images no wider than maxWidth keep their own size. The
            // division only runs when width exceeds maxWidth, so width is never zero there.
            if (components.size == 3 && components[1].toIntOrNull() != null && components[2].toIntOrNull() != null) {
                val width = components[1].toInt()
                val height = components[2].toInt()
                if (width > maxWidth) {
                    layoutParams.width = maxWidth
                    layoutParams.height = (height * maxWidth / width)
                } else {
                    layoutParams.width = width
                    layoutParams.height = height
                }
            } else {
                layoutParams.height = maxWidth
                layoutParams.width = maxWidth
            }
            (findViewById<ImageView>(R.id.image)).layoutParams = layoutParams
            GlideUtil
                    .loadImage(context, data.comment, findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener(object :OnClickListener{
                override fun onClick(v: View?) {
                    // The full-screen preview starts from the current top activity with the raw
                    // comment as the image source.
                    val activity = ActivityUtil.getInstance().topActivity
                    ImagePreview
                            .getInstance()
                            .setContext(activity as Activity)
                            .setImage(data.comment)
                            .start()
                }
            })
        } else if(data.type == "video"){
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.VISIBLE
            // Video thumbnails always get a fixed maxWidth square, whatever the video's real size.
            val layoutParams = findViewById<ImageView>(R.id.image).layoutParams
            val maxWidth = dp2px(150, context)
            layoutParams.width = maxWidth
            layoutParams.height = layoutParams.width
            (findViewById<ImageView>(R.id.image)).layoutParams = layoutParams
            // "_encode" is removed and UrlList.VIDEOATTR is appended only for the thumbnail
            // request. The player below still receives the unmodified comment.
            val url = data.comment.replace("_encode", "")
            GlideUtil
                    .loadImage(context, url + UrlList.VIDEOATTR,findViewById<ImageView>(R.id.image) )
            findViewById<ImageView>(R.id.image).setOnClickListener(object :OnClickListener{
                override fun onClick(v: View?) {
                    // The player is started from the row's own context, with the URL passed under
                    // the "url" extra.
                    val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                    intent.putExtra("url", data.comment)
                    context.startActivity(intent)
                }
            })
        }

    }

}
