/*
 * Binds one comment record into a reused chat row, choosing the layout side, bubble colour, a role
 * label and a body for text, voice, image or video content, plus an optional quoted reply. setData
 * is the single entry point: it passes the record's text, time and member id to the base class,
 * wires a rollback callback, then sets the visibility of each subview it touches so leftovers from
 * an earlier binding do not show. The role label and the rollback only act when the current top
 * activity, read from ActivityUtil, is a ReasonChatActivity, whose reasonInfo supplies the member
 * ids and type compared below. Message bodies are parsed from the comment string itself, using
 * underscore and at-sign separated fields.
 */
package tech.pelvira.www.nani.widget.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cc.shinichi.library.ImagePreview

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseSessionLeft
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.ui.activitys.ReasonChatActivity
import tech.pelvira.www.nani.ui.fragments.reason.ReasonChatFragment
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton

class ReasonSessionLeft(context: Context) : BaseSessionLeft(context) {


    /**
     * Only data[position] is read, so a position outside the list throws. The fragment is used
     * only by the reply tap, which calls its goId.
     */
    fun setData(fragment: ReasonChatFragment, data: List<comment>, position: Int) {
        val temp = data[position]
        setTextStr(temp.comment)
        setTimeStr(temp.createdAt)
        setMemberId(temp.memberId)
        // The callback forwards whatever id the base class hands it, together with the captured
        // record, to the top activity's sendRollback; on any other top activity the tap does
        // nothing.
        setRollBack(object : OnItemIntClickListener {
            override fun onclick(id: Int) {
                val topActivity = ActivityUtil.instance?.topActivity
                if (topActivity is ReasonChatActivity) {
                    topActivity.sendRollback(id, temp)
                }
            }
        })
        // Hidden up front so a withdrawn message, which returns early below, never shows a stale
        // reply block; the reply section shows it again only when replyTo is non-zero.
        findViewById<LinearLayout>(R.id.replyView).visibility = View.GONE
        // A roll_back record is drawn as a notice: avatar, subject and body are hidden, and the
        // time view carries the comment text instead of a timestamp.
        if (temp.type == "roll_back") {
            findViewById<Head>(R.id.head).visibility = View.GONE
            findViewById<ImageView>(R.id.subject).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mainContent).visibility = View.GONE
            findViewById<MyTextView>(R.id.time).text = temp.comment
            return
        } else {
            // Restored here because a recycled row may last have shown a withdrawn notice with
            // these views hidden.
            findViewById<Head>(R.id.head).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mainContent).visibility = View.VISIBLE
        }
        findViewById<Head>(R.id.head).setData(temp.head)
        findViewById<Head>(R.id.head).setMemberId(temp.memberId)
        findViewById<Head>(R.id.head).setCornerId(temp.cornerId)
        findViewById<MyTextView>(R.id.time).text = TimeUtil.getTimeFormatText(temp.createdAt)
        findViewById<ImageView>(R.id.subject).visibility = View.GONE
        findViewById<NickName>(R.id.nickname).setText(temp.nickname, temp.level, temp.role, temp.membership)
        val topActivity = ActivityUtil.instance?.topActivity
        if (topActivity != null && topActivity is ReasonChatActivity) {
            val activity = topActivity
            // Label precedence, checked in order: the record's member equals
            // reasonInfo.amMemberId, then reasonInfo.memberId, then isAgree == 1, then isOpp == 1,
            // and the first match wins. reasonInfo.type == 1 picks one wording set and any other
            // type picks the other. With no match the label is hidden; when the top activity is
            // not a ReasonChatActivity, the label view keeps whatever the previous binding set.
            findViewById<MyTextView>(R.id.type).visibility = View.VISIBLE
            if (activity.reasonInfo.amMemberId == temp.memberId) {
                findViewById<MyTextView>(R.id.type).setText(" 提观点者")
            } else if (activity.reasonInfo.memberId == temp.memberId) {
                if (activity.reasonInfo.type == 1) {
                    findViewById<MyTextView>(R.id.type).setText(" 质询者")
                } else {
                    findViewById<MyTextView>(R.id.type).setText(" 论证者")
                }
            } else if (temp.isAgree == 1) {
                if (activity.reasonInfo.type == 1) {
                    findViewById<MyTextView>(R.id.type).setText(" 支持质询")
                } else {
                    findViewById<MyTextView>(R.id.type).setText(" 支持论证")
                }
            } else if (temp.isOpp == 1) {
                if (activity.reasonInfo.type == 1) {
                    findViewById<MyTextView>(R.id.type).setText(" 不支持质询")
                } else {
                    findViewById<MyTextView>(R.id.type).setText(" 不支持论证")
                }
            } else {
                findViewById<MyTextView>(R.id.type).visibility = View.GONE
            }
        }
        val params = findViewById<Head>(R.id.head).getLayoutParams() as ConstraintLayout.LayoutParams
        // Requires AppApplication.userinfo to be set; the !! throws otherwise. PARENT_ID anchors
        // the head to the parent and UNSET clears the constraint. Both sides are assigned every
        // time because the row is reused.
        if (temp.memberId == AppApplication.userinfo!!.id) {
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.setMarginEnd(dp2px(5, context))
            params.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            findViewById<LinearLayout>(R.id.mainContent).gravity = Gravity.END
            findViewById<LinearLayout>(R.id.replyView).setGravity(Gravity.END)
        } else {
            params.rightToRight = ConstraintLayout.LayoutParams.UNSET
            params.setMarginStart(dp2px(5, context))
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            findViewById<LinearLayout>(R.id.mainContent).gravity = Gravity.START
            findViewById<LinearLayout>(R.id.replyView).setGravity(Gravity.START)
        }
        findViewById<Head>(R.id.head).setLayoutParams(params)

        // Own messages get the blue bubble and others the white one, using the same userinfo
        // comparison as the alignment above.
        if (temp.memberId == AppApplication.userinfo!!.id) {
            findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.chat_blue_corner)
        } else {
            findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.white_corner_5)
        }

        if (temp.type == "text") {
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            // Colour is set again on every bind since the same view is reused.
            findViewById<MyTextView>(R.id.text).setTextColor(context.resources.getColor(R.color.black1))
            findViewById<MyTextView>(R.id.text).text = temp.comment
        } else if (temp.type == "voice") {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            // 设置时长
            val strs = temp.comment.split("_").toTypedArray()
            if (strs.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(strs[1])
            }
            findViewById<VoiceButton>(R.id.voiceBtn).url = temp.comment
        } else if (temp.type == "image") {
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            // The play overlay is hidden here because the image container is shared with video
            // rows, which show it.
            findViewById<ImageView>(R.id.video).visibility = View.GONE

            // 分割图片地址得到原始尺寸并计算显示大小
            val attrs = temp.comment.split("_", "@").toTypedArray()
            val params = findViewById<ImageView>(R.id.image).getLayoutParams()
            val showSize: Int = dp2px(150, context)
            // Exactly three fields with numeric second and third fields give the original width
            // and height, and only the width is capped at 150dp. E.g. if 150dp is 300px, a 600 by
            // 400 image shows at 300 by 200 (300*400/600, integer division), a 200 by 100 image
            // keeps 200 by 100 px, and anything failing the check becomes a 300 by 300 square.
            if (attrs.size == 3 && attrs[1].toIntOrNull() != null && attrs[2].toIntOrNull() != null) {
                val oWidth = attrs[1].toInt()
                val oHeight = attrs[2].toInt()
                if (oWidth > showSize) {
                    params.width = showSize
                    params.height = showSize * oHeight / oWidth
                } else {
                    params.width = oWidth
                    params.height = oHeight
                }
            } else {
                params.width = showSize
                params.height = showSize
            }
            findViewById<ImageView>(R.id.image).setLayoutParams(params)
            // The loader gets the full comment, size fields included, as the image address.
            GlideUtil.loadImage(context, temp.comment, findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener {
                val topActivity = ActivityUtil.instance?.topActivity
                // The preview is started on the current top activity rather than on the row's
                // context, with its download button turned off.
                ImagePreview.getInstance().setShowDownButton(false).setContext(topActivity as Activity)
                    .setImage(temp.comment).start()
            }
        } else if (temp.type == "video") {
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.VISIBLE
            // Video thumbnails are a fixed 150dp square; the thumbnail address is the comment plus
            // UrlList.VIDEOATTR, while the player activity receives the bare comment under the url
            // extra.
            val params = findViewById<ImageView>(R.id.image).getLayoutParams()
            params.width = dp2px(150, context)
            params.height = params.width
            findViewById<ImageView>(R.id.image).setLayoutParams(params)
            GlideUtil.loadImage(context, temp.comment + UrlList.VIDEOATTR, findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener {
                val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                intent.putExtra("url", temp.comment)
                context.startActivity(intent)
            }
        }

        // reply数据
        if (temp.replyTo != 0) {
            // A non-zero replyTo marks a quoted message; tapping the block asks the fragment to go
            // to that id. The thumbnail container is hidden first, and only the image and video
            // cases show it again.
            findViewById<LinearLayout>(R.id.replyView).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.replyImgDiv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.replyView).setOnClickListener { fragment.goId(temp.replyTo) }
            if (temp.replyType == "text") {
                // Max lines differ by kind: ten for text, two for links, one for image, video and
                // voice; the roll_back case sets none, so it keeps the value from the last
                // binding.
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(10)
                findViewById<MyTextView>(R.id.replyNickname).setText(temp.replyNickname + ":" + temp.replyText)
            } else if (temp.replyType == "image") {
                findViewById<MyTextView>(R.id.replyNickname).setText(temp.replyNickname + ":")
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(1)
                findViewById<ImageView>(R.id.replyVideo).visibility = View.GONE
                findViewById<ImageView>(R.id.replyImg).visibility = View.VISIBLE
                GlideUtil.loadImage(context, temp.replyText, findViewById<ImageView>(R.id.replyImg))
                findViewById<ConstraintLayout>(R.id.replyImgDiv).visibility = View.VISIBLE
            } else if (temp.replyType == "video") {
                findViewById<MyTextView>(R.id.replyNickname).setText(temp.replyNickname + ":")
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(1)
                findViewById<ConstraintLayout>(R.id.replyImgDiv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.replyVideo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.replyImg).visibility = View.VISIBLE
                GlideUtil.loadImage(context, temp.replyText + UrlList.VIDEOATTR, findViewById<ImageView>(R.id.replyImg))
            } else if (temp.replyType == "voice") {
                // Same underscore layout as the voice body: the second field is shown as a seconds
                // count, e.g. a reply ending in _8 shows 8s after the voice tag.
                val strs = temp.replyText.split("_").toTypedArray()
                if (strs.size > 1) {
                    findViewById<MyTextView>(R.id.replyNickname).setText(temp.replyNickname + ":[语音]" + strs[1] + "s")
                } else {
                    findViewById<MyTextView>(R.id.replyNickname).setText(temp.replyNickname + ":[语音]")
                }
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(1)
            } else if (temp.replyType == "subject" ||
                temp.replyType == "chanage" ||
                temp.replyType == "group" ||
                temp.replyType == "article" ||
                temp.replyType == "url"
            ) {
                // All five of these reply types render as a link tag followed by the raw reply
                // text.
                findViewById<MyTextView>(R.id.replyNickname).setText(temp.replyNickname + ":[链接]" + temp.replyText)
                findViewById<MyTextView>(R.id.replyNickname).setMaxLines(2)
            } else if (temp.replyType == "roll_back") {
                findViewById<MyTextView>(R.id.replyNickname).text = "已撤回消息"
            }
        }
    }

}
