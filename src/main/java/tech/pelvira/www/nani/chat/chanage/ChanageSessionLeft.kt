/*
 * Binds one chat message from a list into a left-hand session row, using the view binding and
 * state fields inherited from BaseSessionLeft. setData first picks a colour scheme from is_light.
 * In the default scheme it anchors the avatar to the right for the current user's own messages. It
 * then branches on the message type to show text, voice, gift, image, video or link content, and
 * finally fills a quoted-reply strip when the message answers another one. Rolled-back messages
 * exit early as a centred notice in the time view. Each call resets visibility, padding and
 * gravity, so one instance can be rebound to different messages in any order.
 */
package tech.pelvira.www.nani.chat.chanage

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import cc.shinichi.library.bean.Type

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseSessionLeft
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

/**
 * is_light switches to the translucent, white-text styling used by the light scheme, and any
 * nonzero is_secret forces the plain sender nickname instead of role and status.
 */
class ChanageSessionLeft(context: Context, var is_light: Boolean, var is_secret: Int) : BaseSessionLeft(context){

    // Gravity of the time view before a rolled-back message first centres it.
    private var timeGravity: Int? = null

    /**
     * Keeps the inherited textStr and the on-screen text in step; nothing else in the row changes.
     */
    fun setText(textS: String) {
        textStr = textS
        binding.text.setText(textS)
    }

    /**
     * Only data[i] is read, so i must be a valid index into data; the fragment supplies isPersonal
     * for the nickname choice and goId for jumping to a replied message.
     */
    fun setData(fragment: ChanageChatFragment, data: List<subjectchatmessage>, i: Int) {
        val item = data[i]
        textStr = item.text
        // The reply strip is hidden up front and shown again only when item.replyTo is nonzero, so
        // a strip left over from an earlier bind never sticks.
        binding.replyView.visibility = View.GONE
        timeStr = item.time ?: ""
        memberId = item.memberId
        // The rollback callback forwards the id and this message to whichever of the three chat
        // activities is on top; any other top activity ignores it.
        rollBack = object : OnItemIntClickListener {
            override fun onclick(id: Int) {
                val topActivity = ActivityUtil.getInstance().getTopActivity()
                if(topActivity is SimiChatActivity) {
                    topActivity.sendRollback(id , item)
                }
                if(topActivity is ChanageChatActivity) {
                    topActivity.sendRollback(id , item)
                }
                if(topActivity is PersonalChannelActivity){
                    topActivity.sendRollback(id , item)
                }
            }

        }
        // In the default (not light) scheme, bubble styling depends on whether the message carries
        // a sendFromChatId frame and whether the current user sent it.
        if (!is_light) {
            // Without a frame id, own messages get the blue bubble and others the white one. The
            // 10dp padding set here is later replaced by 8dp at the sendFromChatId check further
            // down.
            if (util.isEmpty(item.sendFromChatId)) {
                if (item.memberId == AppApplication.userinfo.id) {
                    binding.content.setBackgroundResource(R.drawable.chat_blue_corner)
                } else {
                    binding.content.setBackgroundResource(R.drawable.white_corner_5)
                }
                binding.content.setPadding(
                        dp2px(10, context), dp2px(
                        10, context
                ), dp2px(10, context), dp2px(10, context)
                )
            } else {
                // The frame id names a mipmap resource, and messages from others use its mirrored
                // variant: id "abc" resolves "abc" for own messages and "abc_left" for others.
                // getIdentifier returns 0 for an unknown name, and setBackgroundResource(0) leaves
                // no background.
                if (item.memberId == AppApplication.userinfo.id) {
                    val identifier = context.resources.getIdentifier(
                            item.sendFromChatId, "mipmap",
                            context.packageName
                    )
                    binding.content.setBackgroundResource(identifier)
                } else {
                    val identifier = context.resources.getIdentifier(
                            item.sendFromChatId + "_left", "mipmap",
                            context.packageName
                    )
                    binding.content.setBackgroundResource(identifier)
                }
                binding.content.setPadding(
                        dp2px(25, context), dp2px(
                        25, context
                ),
                        dp2px(25, context), dp2px(25, context)
                )
            }
            binding.text.setTextColor(context.getColor(R.color.mainBlack))
            // A long press on the avatar calls atOpt only when SimiChatActivity is on top.
            // Returning true consumes the long press in every case.
            binding.head.setOnLongClickListener {
                val topActivity = ActivityUtil.getInstance().getTopActivity()
                if(topActivity != null){
                    if(topActivity is SimiChatActivity) {
                        topActivity.atOpt(item)
                    }
                }
                true
            }
            // Own messages pin the avatar to the parent's right with an end margin and right-align
            // the content and reply strip; all other messages mirror this on the left. Each side
            // clears the opposite constraint so a recycled row does not keep both.
            val layoutParams = binding.head.layoutParams as ConstraintLayout.LayoutParams
            if (item.memberId == AppApplication.userinfo.id) {
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.setMarginEnd(dp2px(5, context))
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                binding.mainContent.gravity = Gravity.END
                binding.replyView.gravity = Gravity.END
            } else {
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams.setMarginStart(dp2px(5, context))
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                binding.mainContent.gravity = Gravity.START
                binding.replyView.gravity = Gravity.START
            }
            binding.head.layoutParams = layoutParams
        } else {
            binding.replyViewBack.setBackgroundResource(R.drawable.trans_black_corner_5dp)
            binding.replyNickname.setTextColor(context.getColor(R.color.lighterColor))
            binding.content.setBackgroundResource(R.drawable.white_corner_5dp_trans)
            binding.text.setTextColor(context.getColor(R.color.white))
            binding.head.layoutParams.width = dp2px(36, context)
            binding.head.layoutParams.height = dp2px(36, context)
            val lay = binding.mainContent.layoutParams as ConstraintLayout.LayoutParams
            lay.setMarginStart(dp2px(45, context))
            lay.setMarginEnd(dp2px(10, context))
            binding.mainContent.layoutParams = lay
            binding.content.setPadding(
                    dp2px(8, context), dp2px(8, context),
                    dp2px(8, context), dp2px(8, context)
            )
            binding.text.textSize = 13f
        }
        binding.head.top = dp2px(5, context)
        // A rolled-back message is drawn only as centred white text in the time view, and the
        // method returns before any avatar, nickname or content binding.
        if (item.type == "roll_back") {
            binding.time.visibility = View.VISIBLE
            binding.head.visibility = View.GONE
            binding.subject.visibility = View.GONE
            binding.mainContent.visibility = View.GONE
            binding.time.text = item.text
            // The time view's own gravity is saved only on the first rollback, so later rollbacks
            // cannot overwrite it with CENTER.
            if (timeGravity == null) timeGravity = binding.time.gravity
            binding.time.gravity = Gravity.CENTER
            binding.time.setTextColor(context.getColor(R.color.white))
            return
        }
        binding.time.visibility = View.VISIBLE
        binding.head.visibility = View.VISIBLE
        binding.nickname.visibility = View.VISIBLE
        // Restores the saved gravity when a row that once showed a rollback is reused for a normal
        // message.
        timeGravity?.let { binding.time.gravity = it }
        binding.head.setData(item.sendFromHead)
        binding.head.memberId = item.memberId
        // A nonzero is_secret or an empty statusName gives the plain nickname. Otherwise
        // "roleName•statusName" is shown when roleName is present and the fragment is not
        // personal. Both non-secret paths pass true in place of is_light.
        if((is_secret != 0) or (util.isEmpty(item.statusName))){
            binding.nickname.setText(item.sendnickname, item.sendlevel, item.sendrole , item.sendMembership, is_light)
        }else{
            if(!util.isEmpty(item.roleName) && !fragment.isPersonal)
                binding.nickname.setText(item.roleName + "•" + item.statusName , item.sendlevel, item.sendrole , item.sendMembership, true)
            else
                binding.nickname.setText(item.sendnickname, item.sendlevel, item.sendrole , item.sendMembership, true)
        }
        // Repeats the frame-id check for both schemes. Without a frame, padding becomes 8dp, which
        // overrides the 10dp from the default-scheme branch. With a frame, the mipmap background
        // and 25dp padding are applied again, which also covers the light scheme.
        if (util.isEmpty(item.sendFromChatId)) {
            binding.content.setPadding(
                    dp2px(8, context), dp2px(8, context),
                    dp2px(8, context), dp2px(8, context)
            )
        } else {
            if (item.memberId == AppApplication.userinfo.id) {
                val identifier = context.resources.getIdentifier(
                        item.sendFromChatId, "mipmap",
                        context.packageName
                )
                binding.content.setBackgroundResource(identifier)
            } else {
                val identifier = context.resources.getIdentifier(
                        item.sendFromChatId + "_left", "mipmap",
                        context.packageName
                )
                binding.content.setBackgroundResource(identifier)
            }
            binding.content.setPadding(
                    dp2px(25, context), dp2px(
                    25, context
            ),
                    dp2px(25, context), dp2px(25, context)
            )
        }
        // memberId 0 marks a system message: the avatar corner is cleared, the app logo and the
        // system-message title replace the sender, and the nickname colour is set to orange.
        if (item.memberId == 0) {
            binding.head.cornerId = ""
            binding.head.setData(R.drawable.logo)
            binding.nickname.setText(context.getString(R.string.xitongxiaoxi), 0,0)
            binding.nickname.color = R.color.orange
        }
        // The time line is the formatted time followed by a space and the statusName, or by
        // nothing extra when statusName is null.
        binding.time.text = TimeUtil.getTimeFormatText(item.time) + " " + (if (item.statusName != null) item.statusName else "")
        if (!is_light)
            binding.time.setTextColor(context.getColor(R.color.lightColor))
        else
            binding.time.setTextColor(context.getColor(R.color.white))
        binding.mainContent.visibility = View.VISIBLE
        // The light scheme never shows the time line for normal messages, although a rollback
        // still uses it.
        if(is_light) binding.time.visibility = View.GONE
        //如果是普通的消息
        binding.gift.visibility = View.GONE
        binding.subject.visibility = View.GONE
        // Clears any link click handler left from an earlier bind; only the link branch below sets
        // a new one.
        binding.text.setOnClickListener(null)
        // Plain text, notice and edited text all render as text alone; every other content view is
        // hidden.
        if (item.type == "text" || item.type == "notice" || item.type == "edittext") {
            binding.text.visibility = View.VISIBLE
            binding.imageDiv.visibility = View.GONE
            binding.voiceBtn.visibility = View.GONE
            binding.video.visibility = View.GONE
            binding.text.setText(item.text)
        } else if (item.type == "voice") {
            binding.voiceBtn.visibility = View.VISIBLE
            binding.imageDiv.visibility = View.GONE
            binding.text.visibility = View.GONE
            binding.video.visibility = View.GONE
            // The voice text is split on "_", and its second part becomes the duration: "a_12"
            // gives "12". The whole text is still passed as the url.
            val list = item.text.split("_")
            if (list.size > 1) binding.voiceBtn.duration = list[1]
            binding.voiceBtn.url = item.text
        }else if (item.type == "gift") {
            binding.gift.visibility = View.VISIBLE
            binding.text.visibility = View.GONE
            binding.voiceBtn.visibility = View.GONE
            binding.video.visibility = View.GONE
            binding.imageDiv.visibility = View.VISIBLE
            val layoutParams = binding.image.layoutParams
            layoutParams.width = dp2px(80, context)
            layoutParams.height = dp2px(80, context)
            binding.image.layoutParams = layoutParams
            // Gift rows show an 80dp image chosen by util.getGift from item.gold, the count from
            // item.num, and a charm line signed by gold. Gold 5 or 15 gives "-5" or "-15"; any
            // other value, such as 20, gives "+20".
            binding.image.setImageResource(util.getGift(item.gold).value)
            binding.fenshuText.setText(String.format("%s", item.num))
            if(item.gold !=5 && item.gold != 15)
                binding.meili.setText(context.getString(R.string.meilizhi) + "+"+item.gold)
            else
                binding.meili.setText(context.getString(R.string.meilizhi) + "-"+item.gold)
            binding.meili.setTextColor(context.getColor(R.color.white))
            // For gifts the nickname line shows item.text rather than the sender's name.
            binding.nickname.setText(item.text, item.sendlevel, item.sendrole , item.sendMembership, true)

        }else if (item.type == "image") {
            binding.text.visibility = View.GONE
            binding.voiceBtn.visibility = View.GONE
            binding.video.visibility = View.GONE
            binding.imageDiv.visibility = View.VISIBLE
            // Image text is split on both "_" and "@". Only when this yields exactly three parts
            // are the second and third parsed as width and height in pixels.
            var list = item.text.split("_" , "@")
            val layoutParams = binding.image.layoutParams
            val maxsize = dp2px(120, context)
            if(list.size == 3){
                val width = Integer.parseInt(list[1])
                val height = Integer.parseInt(list[2])
                // Images wider than 120dp are scaled to that width, keeping aspect with integer
                // division. For example, if maxsize is 360px, a 600×400 image becomes 360 wide and
                // 400*360/600 = 240 high. Narrower images keep their own size, and any other part
                // count gives a maxsize square.
                if(width > maxsize){
                    layoutParams.width = maxsize
                    layoutParams.height = height * maxsize / width
                }else{
                    layoutParams.width = width
                    layoutParams.height = height

                }
            }else{
                layoutParams.width = maxsize
                layoutParams.height = maxsize
            }
            binding.image.layoutParams = layoutParams
            GlideUtil.loadImage(context, item.text, binding.image)
            binding.image.setOnClickListener {
                // The preview casts the top activity to Activity, so it relies on some activity
                // being on top when the image is tapped.
                ImagePreview.getInstance()
                    .with(ActivityUtil.getInstance().getTopActivity() as Activity)
                    .setImage(item.text).setShowDownButton(false).setBigImageLongClickListener { activity, view, position ->
                        util.ImageLong(activity, item.text)
                        true
                    }
                    .start()
            }
        } else if (item.type == "video") {
            binding.text.visibility = View.GONE
            binding.voiceBtn.visibility = View.GONE
            binding.imageDiv.visibility = View.VISIBLE
            binding.video.visibility = View.VISIBLE
            val layoutParams = binding.image.layoutParams
            // Video thumbnails use a fixed 120dp square loaded from the text plus "img". The same
            // url pair is prepared once as a single VIDEO entry for the preview.
            layoutParams.height = dp2px(120, context)
            layoutParams.width = layoutParams.height
            binding.image.layoutParams = layoutParams
            GlideUtil.loadImage(context, item.text + "img" , binding.image)
            var selectList: MutableList<ImageInfo> = ArrayList()
            var info = ImageInfo()

            info.setType(Type.VIDEO)
            info.originUrl = item.text
            info.thumbnailUrl = item.text + "img"
            selectList.add(info)

            binding.image.setOnClickListener {
                // Unlike the image preview, the video preview starts only if a top activity
                // exists.
                ActivityUtil.getInstance().getTopActivity()?.let {
                    ImagePreview.getInstance()
                        .with(it as Activity)
                        .setMediaInfoList(selectList)
                        .start()
                }
            }
        }else if (item.type == "notice") {
            binding.text.visibility = View.GONE
            binding.imageDiv.visibility = View.GONE
            binding.voiceBtn.visibility = View.GONE
            binding.video.visibility = View.GONE
        }else if (item.type == "subject" || item.type == "chanage" || item.type == "article" || item.type == "url") {
            // Link-type messages show their text in blue plus the subject marker. The text colour
            // is not reset for other types later in this method.
            binding.text.visibility = View.VISIBLE
            binding.subject.visibility = View.VISIBLE
            binding.imageDiv.visibility = View.GONE
            binding.voiceBtn.visibility = View.GONE
            binding.text.setText(item.text)
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.colorBlue))
            binding.text.setOnClickListener(View.OnClickListener {
                // An empty text does nothing on tap. Otherwise goSubject receives the type (an
                // empty string when null), two zeros and item.url.
                if (item.text == "") return@OnClickListener
                goSubject(item.type?:"" , 0 , 0 , item.url)
            })
        }
//        reply view 单独处理
        if(item.replyTo != 0){
            // Tapping the reply strip asks the fragment to jump to the replied-to message id. The
            // image holder is hidden first and reopened only for image and video replies.
            binding.replyView.setOnClickListener { view: View? ->
                fragment.goId(
                        item.replyTo
                )
            }
            binding.replyView.visibility = View.VISIBLE
            binding.replyImgDiv.visibility = View.GONE
            // Text replies show "nickname:text" and may wrap to 10 lines; the media and link cases
            // below limit the line to 1 or 2.
            if(item.replyType == "text"){
                binding.replyNickname.maxLines = 10
                binding.replyNickname.setText(item.replyNickname + ":" + item.replyText)
            }
            else if(item.replyType == "image"){
                // Image replies show "nickname:" on one line with a thumbnail of replyText.
                // Tapping the thumbnail opens the same preview and long-press handling as a main
                // image.
                binding.replyNickname.setText(item.replyNickname + ":")
                binding.replyNickname.maxLines = 1
                binding.replyVideo.visibility = View.GONE
                binding.replyImg.visibility = View.VISIBLE
                GlideUtil.loadImage(context, item.replyText, binding.replyImg )
                binding.replyImg.setOnClickListener {
                    ImagePreview.getInstance()
                        .with(ActivityUtil.getInstance().getTopActivity() as Activity)
                        .setImage(item.replyText).setShowDownButton(false).setBigImageLongClickListener { activity, view, position ->
                            util.ImageLong(activity, item.replyText)
                            true
                        }
                        .start()
                }
                binding.replyImgDiv.visibility = View.VISIBLE
            }
            else if(item.replyType == "video"){
                binding.replyNickname.setText(item.replyNickname + ":")
                binding.replyNickname.maxLines = 1
                binding.replyImgDiv.visibility = View.VISIBLE
                binding.replyVideo.visibility = View.VISIBLE
                binding.replyImg.visibility = View.VISIBLE
                // The reply thumbnail is loaded with UrlList.VIDEOATTR appended, while the preview
                // entry below uses replyText plus "img" as its thumbnail.
                GlideUtil.loadImage(context, item.replyText + UrlList.VIDEOATTR , binding.replyImg )
                var selectList: MutableList<ImageInfo> = ArrayList()
                var info = ImageInfo()

                info.setType(Type.VIDEO)
                info.originUrl = item.replyText
                info.thumbnailUrl = item.replyText + "img"
                selectList.add(info)

                binding.replyImg.setOnClickListener {
                    ActivityUtil.getInstance().getTopActivity()?.let {
                        ImagePreview.getInstance()
                            .with(it as Activity)
                            .setMediaInfoList(selectList)
                            .start()
                    }
                }
            }
            else if(item.replyType == "voice"){
                // As with the main voice message, the second "_" part of replyText is the
                // duration, shown with an "s" suffix; without it only the voice label appears.
                val list = item.replyText.split("_")
                if (list.size > 1) {
                    binding.replyNickname.setText(item.replyNickname + ":[" + context.getString(R.string.voice) + "]" + list[1] +"s")
                }else{
                    binding.replyNickname.setText(item.replyNickname + ":[" + context.getString(R.string.voice) + "]")
                }
                binding.replyNickname.maxLines = 1
            }
            else if(item.replyType == "subject" || item.replyType == "chanage" || item.replyType == "group" || item.replyType == "article" || item.replyType == "url"){
                // Link-type replies, including "group", show the link label followed by replyText
                // on at most two lines.
                binding.replyNickname.setText(item.replyNickname + ":[" + context.getString(R.string.lianjie) + "]" + item.replyText)
                binding.replyNickname.maxLines = 2
            }
            else if(item.replyType == "roll_back"){
                // A reply to a rolled-back message shows only the withdrawn-message string,
                // without the nickname or text.
                binding.replyNickname.setText(context.getString(R.string.yicehuixiaoxi))
            }
        }
    }
}
