/*
 * Renders one chat message onto a message row, choosing which child views appear from the
 * message's type. setData is the single entry point. It hands the text, time and sender to the
 * base class and wires a withdraw callback. It then either collapses the row to a time-only notice
 * or places the avatar on the sender's side, picks a bubble background and fills the content for
 * text, voice, gift, image, video or link messages. A final block renders any quoted reply, and
 * tapping that quote calls back into the fragment's goId.
 */
package tech.pelvira.www.nani.widget.group

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat

import cc.shinichi.library.ImagePreview

import kotlinx.android.synthetic.main.group_session_detail_left.view.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.base.BaseSessionLeft
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.chat.SessionFragment
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class SessionLeft : BaseSessionLeft {
    constructor(context: Context) : super(context) {}



    @SuppressLint("SetTextI18n")
    fun setData(fragment: SessionFragment, data: MutableList<message>, index: Int) {
        nickname.visibility = View.GONE
        val item = data.get(index)
        setTextStr(item.text)
        setTimeStr(item.time)
        setMemberId(item.fromMember)
        // The activity is looked up when the callback fires, not when the row is bound. If the top
        // activity at that moment is not a SessionActivity, the call does nothing.
        setRollBack(object : OnItemIntClickListener {
            override fun onclick(id: Int) {
                val instance = ActivityUtil.getInstance()
                var thisActivity: BaseActivity? = null
                if (instance != null) {
                    thisActivity = instance.topActivity
                }
                if(thisActivity is SessionActivity){
                    thisActivity.sendRollback(id, item)
                }
            }
        })
        // The reply quote starts hidden and is shown again only by the replyTo block at the end,
        // which withdrawn messages never reach.
        replyView.visibility = View.GONE
        // A withdrawn message reuses the time view to show its text as a notice. The early return
        // skips the avatar, bubble, content and reply setup.
        if (item.type == "roll_back") {
            head.visibility = View.GONE
            subject.visibility = View.GONE
            mainContent.visibility = View.GONE
            time.text = item.text
            return
        }
        mainContent.visibility = View.VISIBLE
        head.visibility = View.VISIBLE
        // This cast throws ClassCastException unless the avatar's parent is a ConstraintLayout.
        val lp: ConstraintLayout.LayoutParams = head.layoutParams as ConstraintLayout.LayoutParams
        // Own messages pin the head to the parent's right edge; others pin it to the left edge.
        if (item.fromMember == AppApplication.userinfo.id) {
            lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            lp.marginEnd = dp2px(5, context)
            lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            mainContent.gravity = GravityCompat.END
            replyView.gravity = GravityCompat.END
        } else {
            lp.rightToRight = ConstraintLayout.LayoutParams.UNSET
            lp.marginStart = dp2px(5, context)
            lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            mainContent.gravity = GravityCompat.START
            replyView.gravity = GravityCompat.START
        }
        head.setLayoutParams(lp)
        head.setData(item.sendFromHead)
        head.setMemberId(item.fromMember)
        head.setCornerId(item.sendFromCornerId)
        time.setText(TimeUtil.getTimeFormatText(item.time))
        subject.visibility = View.GONE
        // With no custom bubble id, the sender gets the blue rounded bubble and others get the
        // white one, each with 10dp padding.
        if (util.isEmpty(item.sendFromChatId)) {
            if (item.fromMember == AppApplication.userinfo.id) {
                content.setBackgroundResource(R.drawable.chat_blue_corner)
            } else {
                content.setBackgroundResource(R.drawable.white_corner_5)
            }
            content.setPadding(dp2px(10, context), dp2px(10, context), dp2px(10, context), dp2px(10, context))
        } else {
            // custom bubble background, looked up by name among the mipmaps
            var id: Int
            if (item.fromMember == AppApplication.userinfo.id) {
                // getIdentifier returns 0 when no mipmap has that name, and
                // setBackgroundResource(0) then clears the background. Custom bubbles get the
                // larger 25dp padding.
                id = context.resources.getIdentifier(item.sendFromChatId, "mipmap", context.packageName)
                content.setBackgroundResource(id)
            } else {
                // Other senders use the mirrored asset: a name such as "bubble3" becomes
                // "bubble3_left".
                id = context.resources.getIdentifier(item.sendFromChatId + "_left", "mipmap", context.packageName)
                content.setBackgroundResource(id)
            }
            content.setPadding(dp2px(25, context), dp2px(25, context), dp2px(25, context), dp2px(25, context))
        }
        // The gift badge is hidden by default, and only the gift branch shows it again.
        gift.visibility = View.GONE
        if (item.type == "text") {
            text.visibility = View.VISIBLE
            imageDiv.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            text.setTextColor(context.getResources().getColor(R.color.black0))
            text.setText(item.text)
            text.setOnClickListener(null)
        } else if (item.type == "voice") {
            voiceBtn.visibility = View.VISIBLE
            imageDiv.visibility = View.GONE
            text.visibility = View.GONE
            // A voice text is split on underscores, and the second piece is used as the duration:
            // "clip_12" gives "12". The whole unsplit text is still passed as the playback url.
            var voiceArray = item.text.split("_")
            if (voiceArray.size > 1) {
                voiceBtn.setDuration(voiceArray.get(1))
            }
            voiceBtn.setUrl(item.text)
        } else if (item.type == "gift") {
            gift.visibility = View.VISIBLE
            text.setVisibility(View.GONE)
            voiceBtn.visibility = View.GONE
            video.visibility = View.GONE
            imageDiv.visibility = View.VISIBLE
            val params = image.layoutParams
            params.width = dp2px(80, context)
            params.height = dp2px(80, context)
            image.setLayoutParams(params)
            // The non-null assertion throws if util.getGift has no entry for this gold value.
            image.setImageResource(util.getGift(item.gold)!!.value)
            fenshuText.text = item.num.toString()
            // Gold values 5 and 15 are shown with a minus sign and all others with a plus: gold 15
            // gives "魅力-15" and gold 20 gives "魅力+20".
            if (item.gold == 5 || item.gold == 15) {
                meili.text = "魅力-"+item.gold
            } else {
                meili.text = "魅力+"+item.gold
            }
            meili.setTextColor(getContext().getColor(R.color.lightColor))

        } else if (item.type == "image") {
            text.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            imageDiv.visibility = View.VISIBLE
            video.visibility = View.GONE
            // the image text carries the original width and height after the url
            var array = item.text.split("_", "@")
            var params = image.layoutParams
            var maxWidth = dp2px(150, context)
            // The size is used only when splitting on "_" and "@" yields exactly three parts and
            // both sizes parse as integers. With maxWidth at 450px, "pic_900_600" becomes 450 by
            // 600*450/900 = 300, which keeps the aspect ratio; integer division truncates. A url
            // that itself contains "_" or "@" yields more parts and falls back to the square.
            if (array.size == 3 && array[1].toIntOrNull() != null && array[2].toIntOrNull() != null) {
                var width = array.get(1).toInt()
                var height = array.get(2).toInt()
                if (width > maxWidth) {
                    params.width = maxWidth
                    params.height = height * maxWidth / width
                } else {
                    params.width = width
                    params.height = height
                }
            } else {
                // Missing or unparsable sizes give a square of the maximum width.
                params.width = maxWidth
                params.height = maxWidth
            }
            image.setLayoutParams(params)
            // The full text, size suffix included, is passed to the loader as the image address.
            GlideUtil.loadImage(context, item.text, image)
            image.setOnClickListener {
                var preview: ImagePreview = ImagePreview.getInstance().setShowDownButton(false)
                val topActivity: Activity = ActivityUtil.getInstance().topActivity as Activity
                preview.setContext(topActivity).setImage(item.text)
                    .setBigImageLongClickListener { activity, view, position ->
                        util.ImageLong(activity, item.text)
                        true
                    }.start()

            }
        } else if (item.type == "video") {
            text.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            imageDiv.visibility = View.VISIBLE
            video.visibility = View.VISIBLE
            val params = image.layoutParams
            params.height = dp2px(150, context)
            params.width = dp2px(150, context)
            image.setLayoutParams(params)
            // The thumbnail address is the video address with UrlList.VIDEOATTR appended, while
            // the tap opens the unmodified address.
            GlideUtil.loadImage(context, item.text + UrlList.VIDEOATTR, image)
            image.setOnClickListener {
                // The player receives the video address under the "url" extra and is started from
                // this view's context.
                val intent: Intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                intent.putExtra("url", item.text)
                context.startActivity(intent)
            }
        } else if (item.type == "subject" || item.type == "chanage" || item.type == "personal" || item.type == "article" || item.type == "url") {
            text.visibility = View.VISIBLE
            subject.visibility = View.VISIBLE
            imageDiv.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            text.text = item!!.text
            text.setTextColor(resources.getColor(R.color.colorBlue))
            text.setOnClickListener {
                if (item!!.text == "") {
                    return@setOnClickListener
                } else {
                    goSubject(item.type, item.subjectType, item.transferId, item.url)
                }
            }
        } else if (item.type == "group") {
            text.visibility = View.VISIBLE
            subject.visibility = View.VISIBLE
            imageDiv.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            subject.setImageResource(R.drawable.groups)
            text.setTextColor(context.getResources().getColor(R.color.colorBlue))
            text.setText(item.text)
            text.setOnClickListener {
                if (util.isEmpty(item.text)) {
                    return@setOnClickListener
                } else {
                    goGroup(item.transferId)
                }
            }
        }
        // A replyTo of 0 means the message quotes nothing. The image container starts hidden, and
        // only the image and video reply types show it again.
        if (item.replyTo != 0) {
            replyView.setOnClickListener { fragment.goId(item.replyTo) }
            replyView.visibility = View.VISIBLE
            replyImgDiv.visibility = View.GONE
            if (item.replyType == "text") {
                // Text quotes may wrap to 10 lines, while media quotes are kept to one line beside
                // their thumbnail.
                replyNickname.maxLines=10
                replyNickname.setText(item.replyNickname + ":" + item.replyText)
            } else if (item.replyType == "image") {
                replyNickname.setText(item.replyNickname + ":")
                replyNickname.maxLines=1
                replyVideo.visibility = View.GONE
                replyImg.visibility = View.VISIBLE
                GlideUtil.loadImage(context, item.replyText, replyImg)
                replyImgDiv.visibility = View.VISIBLE
            } else if (item.replyType == "video") {
                replyNickname.setText(item.replyNickname + ":")
                replyNickname.maxLines=1
                replyImgDiv.visibility = View.VISIBLE
                replyVideo.visibility = View.VISIBLE
                replyImg.visibility = View.VISIBLE
                // A quoted video shows its thumbnail, built the same way as the main video
                // preview, with the video marker overlaid.
                GlideUtil.loadImage(context, item.replyText + UrlList.VIDEOATTR, replyImg)
            } else if (item.replyType == "voice") {
                // The quoted voice duration comes from the second underscore piece: "clip_8" shows
                // "[语音]8s", and text with no underscore shows only "[语音]".
                val list = item.replyText.split("_")
                if (list.size > 1) {
                    replyNickname.setText(item.replyNickname + ":" + "[语音]" + list[1] + "s")
                } else {
                    replyNickname.setText(item.replyNickname + ":" + "[语音]")
                }
                replyNickname.maxLines=1
            } else if (item.replyType == "subject" || item.replyType == "chanage" || item.replyType == "personal" || item.replyType == "group" || item.replyType == "article" || item.replyType == "url") {
                // Every link-like reply type, group included, is shown as "[链接]" followed by the
                // quoted text, capped at two lines.
                replyNickname.setText(item.replyNickname + ":" + "[链接]" + item.replyText)
                replyNickname.maxLines = 2
            } else if (item.replyType == "roll_back") {
                // A quoted message that was withdrawn shows a fixed notice instead of the sender
                // and text.
                replyNickname.setText("已撤回消息")
            }
        }
    }
}
