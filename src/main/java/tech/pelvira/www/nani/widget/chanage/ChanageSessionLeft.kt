/*
 * Binds one chat message into a row view for a channel chat list, picking background, head
 * position, nickname, time line and body by the message's type and by the light or dark style
 * flag. setData is the only entry point: it reads data[i], registers a rollback callback, styles
 * the row for the chosen mode, then either collapses the row into a centred notice for "roll_back"
 * messages or fills head, nickname, time and body, and ends with the quoted-reply preview. Because
 * one view can be bound more than once, every branch hides the views it does not use, and
 * timeGravity lets a later binding undo the centring done for a rolled-back message.
 */
package tech.pelvira.www.nani.widget.chanage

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
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.chat.chanage.SimiChatActivity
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
 * is_light picks a translucent style with white text and a hidden time line instead of the opaque
 * bubbles, and is_secret decides whether role and status names may replace the sender's nickname.
 */
class ChanageSessionLeft(context: Context, var is_light: Boolean, is_secret: Int)
    : BaseSessionLeft(context) {
    /**
     * Compared against 0 in setData; only the value 0 enables the role and status nickname.
     */
    var is_secret = 0
    init {
        this.is_secret = is_secret
    }

    // Child views of the session layout, looked up on each access
    private val content: LinearLayout get() = findViewById(R.id.content)
    private val replyView: LinearLayout get() = findViewById(R.id.replyView)
    private val replyViewBack: LinearLayout get() = findViewById(R.id.replyViewBack)
    private val replyNickname: MyTextView get() = findViewById(R.id.replyNickname)
    private val text: MyTextView get() = findViewById(R.id.text)
    private val head: Head get() = findViewById(R.id.head)
    private val mainContent: LinearLayout get() = findViewById(R.id.mainContent)
    private val time: MyTextView get() = findViewById(R.id.time)
    private val subject: ImageView get() = findViewById(R.id.subject)
    private val nickname: NickName get() = findViewById(R.id.nickname)
    private val gift: LinearLayout get() = findViewById(R.id.gift)
    private val voiceBtn: VoiceButton get() = findViewById(R.id.voiceBtn)
    private val imageDiv: ConstraintLayout get() = findViewById(R.id.imageDiv)
    private val video: ImageView get() = findViewById(R.id.video)
    private val image: ImageView get() = findViewById(R.id.image)
    private val fenshuText: MyTextView get() = findViewById(R.id.fenshuText)
    private val meili: MyTextView get() = findViewById(R.id.meili)
    private val replyImgDiv: ConstraintLayout get() = findViewById(R.id.replyImgDiv)
    private val replyImg: ImageView get() = findViewById(R.id.replyImg)
    private val replyVideo: ImageView get() = findViewById(R.id.replyVideo)
    // Gravity of the time view before a rolled-back message first centres it.
    private var timeGravity: Int? = null

    /**
     * Keeps the inherited textStr in step with what the text view shows.
     */
    fun setText(textS: String) {
        textStr = textS
        text!!.setText(textS)
    }

    /**
     * Only data[i] is read from the list; fragment supplies isPersonal for the nickname choice and
     * goId for jumping to a replied message.
     */
    fun setData(fragment: ChanageChatFragment, data: MutableList<subjectchatmessage>, i: Int) {
        val message = data[i]
        textStr = message.text
        // Hidden up front so a row without a reply never keeps an earlier preview; it is shown
        // again only in the replyTo block at the end.
        replyView.visibility = View.GONE
        timeStr = message.time ?: ""
        memberId = message.memberId
        // The callback forwards the chosen id and this message to sendRollback on whichever of the
        // three chat activities is on top; with any other top activity the action is dropped.
        setRollBack(
                object : OnItemIntClickListener {
            override fun onclick(id: Int) {
                val activity = ActivityUtil.getInstance()?.topActivity
                if (activity is SimiChatActivity) {
                    activity.sendRollback(id, message)
                } else if (activity is ChanageChatActivity) {
                    activity.sendRollback(id, message)
                } else if (activity is PersonalChannelActivity) {
                    activity.sendRollback(id, message)
                }
            }
        })
        // Dark style: an empty sendFromChatId gives a blue bubble for the user's own messages and
        // a white one for others, while a non-empty id is looked up as a mipmap name, with "_left"
        // appended for others. getIdentifier returns 0 when no such resource exists, and
        // setBackgroundResource(0) clears the background.
        if (!is_light) {
            if (util.isEmpty(message.sendFromChatId)) {
                if (message.memberId === AppApplication.userinfo.id) {
                    content!!.setBackgroundResource(R.drawable.chat_blue_corner)
                } else {
                    content!!.setBackgroundResource(R.drawable.white_corner_5)
                }
                content!!.setPadding(dp2px(10, context), dp2px(10, context), dp2px(10, context), dp2px(10, context))
            } else {
                if (message.memberId === AppApplication.userinfo.id) {
                    val condHead = this.getResources().getIdentifier(message.sendFromChatId, "mipmap", context.packageName)
                    content!!.setBackgroundResource(condHead)
                } else {
                    val condHead = this.getResources().getIdentifier(message.sendFromChatId + "_left", "mipmap", context.packageName)
                    content!!.setBackgroundResource(condHead)
                }
                content!!.setPadding(dp2px(25, context), dp2px(25, context), dp2px(25, context), dp2px(25, context))
            }
            val mText = this!!.findViewById<MyTextView>(R.id.text)
            mText.setTextColor(context.getColor(R.color.mainBlack))
            // Long-pressing the head only has an effect inside SimiChatActivity, where it passes
            // the message to atOpt; returning true consumes the long press.
            head!!.setOnLongClickListener {
                val ass = ActivityUtil.getInstance().topActivity
                if (ass != null && ass is SimiChatActivity) {
                    (ActivityUtil.getInstance().topActivity as SimiChatActivity).atOpt(message)
                }
                true
            }
            // Only one horizontal constraint is kept: the user's own messages pin the head to the
            // parent's right and align the body to the end, all others pin it to the left and
            // align to the start.
            val headParam = head.getLayoutParams() as ConstraintLayout.LayoutParams
            if (message.memberId === AppApplication.userinfo.id) {
                headParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                headParam.marginEnd = dp2px(5, context)
                headParam.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                mainContent.gravity = Gravity.END
                replyView.gravity = Gravity.END
            } else {
                headParam.rightToRight = ConstraintLayout.LayoutParams.UNSET
                headParam.marginStart = dp2px(5, context)
                headParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                mainContent.gravity = Gravity.START
                replyView.gravity = Gravity.START
            }
            head.setLayoutParams(headParam)
        } else {
            // Light style: translucent backgrounds, white text, a 36dp head, 45dp start and 10dp
            // end margins on the body, 8dp padding and a smaller text size.
            replyViewBack.setBackgroundResource(R.drawable.trans_black_corner_5dp)
            replyNickname.setTextColor(context.getColor(R.color.lighterColor))
            content!!.setBackgroundResource(R.drawable.white_corner_5dp_trans)
            val mText = this!!.findViewById<MyTextView>(R.id.text)
            mText.setTextColor(context.getColor(R.color.white))
            head.getLayoutParams().width=dp2px(36,context)
            head.getLayoutParams().height=dp2px(36,context)

            val headParam = mainContent.getLayoutParams() as ConstraintLayout.LayoutParams
            headParam.marginStart = dp2px(45, context)
            headParam.marginEnd = dp2px(10, context)
            mainContent.setLayoutParams(headParam)

            content.setPadding( dp2px(8, context),  dp2px(8, context),  dp2px(8, context),  dp2px(8, context))

            this.text.setTextSize(13f)
        }
        head.setTop(dp2px(5,context))
        // A rolled-back message shows only the time view, carrying the message text, centred and
        // white; the early return also skips the body and the reply preview.
        if (message.type == "roll_back") {
            time.visibility = View.VISIBLE
            head.visibility = View.GONE
            subject.visibility = View.GONE
            mainContent.visibility = View.GONE
            time.text = message.text
            // Captured only on the first roll_back binding, so the value saved is the layout's own
            // gravity and not the centred one.
            if (timeGravity == null) timeGravity = time.gravity
            time.gravity = Gravity.CENTER
            time.setTextColor(context.getColor(R.color.white))
            return
        } else {
            // Undoes a previous roll_back binding: the hidden views come back and the saved
            // gravity is restored if one was captured.
            time.visibility = View.VISIBLE
            head.visibility = View.VISIBLE
            nickname.visibility = View.VISIBLE
            timeGravity?.let { time.gravity = it }
        }
        head.setData(message.sendFromHead)
        head.setMemberId(message.memberId)
        head.setCornerId(message.sendFromCornerId)
        // With is_secret 0 and a status name, the nickname becomes "role•status" unless the role
        // is empty or the fragment is personal, in which case the sender nickname is used; the
        // last argument is true here but follows is_light otherwise.
        if (is_secret === 0 && !util.isEmpty(message.statusName)) {
            if (!util.isEmpty(message.roleName) && !fragment.isPersonal) {
                nickname.setText(message.roleName + "•" + message.statusName,
                        message.sendlevel, message.sendrole, message.sendMembership, true)
            } else {
                nickname.setText(message.sendnickname, message.sendlevel,
                        message.sendrole, message.sendMembership, true)
            }
        } else {
            nickname.setText(message.sendnickname, message.sendlevel, message.sendrole, message.sendMembership, is_light)
        }
        // Runs in both styles, so the final padding wins. In dark style with no sendFromChatId the
        // 10dp set earlier ends as 8dp; with an id the mipmap background is applied in light style
        // as well, with 25dp padding.
        if (util.isEmpty(message.sendFromChatId)) {
            content!!.setPadding(dp2px(8, context), dp2px(8, context), dp2px(8, context), dp2px(8, context))
        } else {
            if (message.memberId === AppApplication.userinfo.id) {
                val condHead = this.getResources().getIdentifier(message.sendFromChatId, "mipmap", context.packageName)
                content!!.setBackgroundResource(condHead)
            } else {
                val condHead = this.getResources().getIdentifier(message.sendFromChatId + "_left", "mipmap", context.packageName)
                content!!.setBackgroundResource(condHead)
            }
            content!!.setPadding(dp2px(25, context), dp2px(25, context), dp2px(25, context), dp2px(25, context))
        }

        // memberId 0 marks a system message: the head becomes the app logo with no corner, and the
        // nickname is replaced by a fixed label in orange.
        if (message.memberId === 0) {
            head.setCornerId("")
            head.setData(R.drawable.logo)
            val nickName = nickname
            nickName.setText("系统消息", 0, 0)
            nickName.setColor(R.color.orange)
        }


        // Formatted time plus a space plus statusName; with a null statusName the text still ends
        // in that space.
        time.setText(TimeUtil.getTimeFormatText(message.time) + " " + (if (message.statusName == null) "" else message.statusName))

        if (!is_light) {
            time.setTextColor(context.getColor(R.color.lightColor))
        } else {
            time.setTextColor(context.getColor(R.color.white))
        }

        mainContent.visibility = View.VISIBLE
        if (is_light) {
            time.visibility = View.GONE
        }
        // Cleared before the type branches so that gift, link icon and link click from an earlier
        // binding do not carry over.
        gift.visibility = View.GONE
        subject.visibility = View.GONE
        text.setOnClickListener(null)
        // Plain text types show only the text view; the image, voice and video views are hidden.
        if (message.type == "text" || message.type == "notice" || message.type == "edittext") {
            text!!.visibility = View.VISIBLE
            imageDiv!!.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            video.visibility = View.GONE
            text.setText(message.text)
        } else if (message.type == "voice") {
            voiceBtn.visibility = View.VISIBLE
            imageDiv!!.visibility = View.GONE
            text!!.visibility = View.GONE
            video.visibility = View.GONE
            // The voice text is split on "_" and its second part is taken as the duration, so
            // "abc_12" gives "12"; the whole text is still passed as the URL.
            val strs = message.text.split("_")
            if (strs.size > 1) {
                voiceBtn.setDuration(strs[1])
            }
            voiceBtn.setUrl(message.text)
        } else if (message.type == "gift") {
            gift.visibility = View.VISIBLE
            text!!.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            video.visibility = View.GONE
            imageDiv.visibility = View.VISIBLE
            val imageParam = image!!.getLayoutParams()
            imageParam.width = dp2px(80, context)
            imageParam.height = dp2px(80, context)
            image!!.setLayoutParams(imageParam)
            image.setImageResource(util!!.getGift(message!!.gold!!)!!.value)
            fenshuText.setText(message.num.toString() + "")
            // gold 5 and 15 are shown with a minus sign, so gold 15 gives "魅力-15" and gold 10
            // gives "魅力+10".
            if (message.gold == 5 || message.gold == 15) {
                meili.setText("魅力-" + message.gold)
            } else
                meili.setText("魅力+" + message.gold)
            meili.setTextColor(context.getColor(R.color.white))
            nickname.setText(message.text, message.sendlevel, message.sendrole, message.sendMembership, true)
        } else if (message.type == "image") {
            text!!.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            video.visibility = View.GONE
            imageDiv.visibility = View.VISIBLE
            // The size is read from the text split on "_" and "@": only exactly three parts give
            // width and height from parts 1 and 2.
            val strs = message.text.split("_", "@")
            val imageParam = image!!.getLayoutParams()
            val larg = dp2px(120, context)
            val width = if (strs.size == 3) strs[1].toIntOrNull() else null
            val height = if (strs.size == 3) strs[2].toIntOrNull() else null
            // Images wider than larg are scaled down to larg with height in proportion, smaller
            // ones keep their own pixel size, and missing or non-positive sizes give a larg
            // square. With larg 360, a 1080×720 image becomes 360×240 through integer division.
            if (width != null && height != null && width > 0 && height > 0) {
                if (width > larg) {
                    imageParam.width = larg
                    imageParam.height = larg * height / width
                } else {
                    imageParam.width = width
                    imageParam.height = height
                }
            } else {
                imageParam.width = larg
                imageParam.height = larg
            }
            image.setLayoutParams(imageParam)
            GlideUtil.loadImage(context, message.text, image)
            // Tapping opens a full-screen preview on the top activity with the download button
            // hidden; a long press on the large image is handed to util.ImageLong with the same
            // URL.
            image.setOnClickListener {
                // 查看大图
                val previewBuilder: ImagePreview = ImagePreview.getInstance().setShowDownButton(false)
                val activity = ActivityUtil.getInstance().topActivity
                val mOverlayColor = previewBuilder.setContext(activity as Activity)
                        .setImage(message.text)
                mOverlayColor.setBigImageLongClickListener { context, path, percent ->
                    util.ImageLong(context, message.text)
                    true
                }.start()
            }
        } else if (message.type == "video") {
            text!!.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            imageDiv.visibility = View.VISIBLE
            video.visibility = View.VISIBLE
            val imageParam = image!!.getLayoutParams()
            val videoarg = dp2px(120, context)
            imageParam.width = videoarg
            imageParam.height = videoarg
            image!!.setLayoutParams(imageParam)
            // The thumbnail is loaded from the video URL with "img" appended, and tapping starts
            // JiaoZiVideoPlayActivity with the plain URL under the "url" extra.
            val videoImg = message.text + "img"
            GlideUtil.loadImage(context, videoImg, image)
            image.setOnClickListener {
                val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                intent.putExtra("url", message.text)
                context.startActivity(intent)
            }
        } else if (message.type == "notice") {
            text!!.visibility = View.GONE
            imageDiv.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            video.visibility = View.GONE
        } else if (message.type == "subject" || message.type == "chanage" || message.type == "article" || message.type == "url") {
            text!!.visibility = View.VISIBLE
            subject!!.visibility = View.VISIBLE
            imageDiv.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            text.setText(message.text)
            text.setTextColor(resources.getColor(R.color.colorBlue))
            text.setOnClickListener {
                if (message.text == "") return@setOnClickListener
                goSubject(message.type ?: "", 0, 0, message.url)
            }
        }

        // A non-zero replyTo shows a quoted preview that jumps to the replied message when tapped;
        // the thumbnail block stays hidden unless the reply is an image or a video.
        if (message.replyTo !== 0) {
            replyView.setOnClickListener {
                fragment.goId(message.replyTo)
            }
            replyView.visibility = View.VISIBLE
            replyImgDiv.visibility = View.GONE
            // Text replies may wrap to 10 lines, media and voice replies are limited to one line,
            // and links to two.
            if (message.replyType == "text") {
                replyNickname.maxLines = 10
                replyNickname.setText(message.replyNickname + ":" + message.replyText)
            } else if (message.replyType == "image") {
                replyNickname.setText(message.replyNickname + ":")
                replyNickname.maxLines = 1
                replyVideo.visibility = View.GONE
                replyImg.visibility = View.VISIBLE
                GlideUtil.loadImage(context, message.replyText, replyImg)
                replyImgDiv.visibility = View.VISIBLE
            } else if (message.replyType == "video") {
                replyNickname.setText(message.replyNickname + ":")
                replyNickname.maxLines = 1
                replyImgDiv.visibility = View.VISIBLE
                replyVideo.visibility = View.VISIBLE
                replyImg.visibility = View.VISIBLE
                // Video replies load their thumbnail from the reply URL plus UrlList.VIDEOATTR,
                // with the play overlay shown on top.
                GlideUtil.loadImage(context, message.replyText + UrlList.VIDEOATTR, replyImg)
            } else if (message.replyType == "voice") {
                // As with voice bodies, the second "_" part is the duration, so a reply text "x_7"
                // is shown as ":[语音]7s" after the nickname.
                val strs = message.replyText.split("_")
                if (strs.size > 1) {
                    replyNickname.setText(message.replyNickname + ":[语音]" + strs[1] + "s")
                } else {
                    replyNickname.setText(message.replyNickname + ":[语音]")
                }
                replyNickname.maxLines = 1
            } else if (message.replyType == "subject"
                    || message.replyType == "chanage"
                    || message.replyType == "group"
                    || message.replyType == "article"
                    || message.replyType == "url"
            ) {
                replyNickname!!.setText(message.replyNickname + ":[链接]" + message.replyText)
                replyNickname.maxLines = 2
            } else if (message.replyType == "roll_back") {
                // A rolled-back reply shows a fixed label instead of the nickname and text.
                replyNickname!!.setText("已撤回消息")
            }
        }
    }


}
