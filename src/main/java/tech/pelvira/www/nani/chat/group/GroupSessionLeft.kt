/*
 * Fills a group chat message row, whose views come from the `BaseSessionLeft` binding, with one
 * `groupmessage`. `setData` first passes text, time and member id to the base setters and
 * registers a rollback callback. A "roll_back" item reduces the row to its time line, which then
 * shows the notice text. Any other item is placed by whether its sender is the logged-in user,
 * given a bubble skin, and then filled by a branch for each content type. A quoted-reply preview
 * is added last when `replyTo` is nonzero. Most branches set every sibling view's visibility and
 * listeners, so state left over from an earlier call does not carry into the new message.
 */
package tech.pelvira.www.nani.chat.group

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import cc.shinichi.library.bean.Type
import cc.shinichi.library.view.listener.OnBigImageLongClickListener
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseSessionLeft
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

/**
 * Adds no fields of its own; it works only through the inherited `binding` and the base setters.
 */
class GroupSessionLeft(context: Context) : BaseSessionLeft(context){


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * `data[position]` throws if `position` is outside the list. `fragment` is used only to jump
     * to a replied-to message.
     */
    fun setData(data: MutableList<groupmessage>, position: Int, fragment: GroupSessionFragment){
        val item = data[position]
        setTextStr(item.text)
        setTimeStr(item.time)
        setMemberId(item.memberId)
        // The activity is looked up when the click happens, not at bind time. If the top activity
        // is not a `GroupSessionActivity`, the rollback click does nothing.
        setRollBack(object :OnItemIntClickListener{
            override fun onclick(id :Int) {
                val currentActivity: Activity? = ActivityUtil.getInstance()?.topActivity
                if (currentActivity is GroupSessionActivity){
                    currentActivity.sendRollback(id,item)
                }

            }

        })
        // Hidden first and shown again only further down when `replyTo` is nonzero, so a message
        // that is not a reply never shows an old preview. A roll_back item keeps it hidden.
        binding.replyView.visibility = View.GONE
        // A recalled message shows no avatar, icon or bubble. The time line is reused to carry the
        // notice text instead of a formatted time.
        if (item.type == "roll_back"){
            binding.head.visibility = View.GONE
            binding.subject.visibility = View.GONE
            binding.mainContent.visibility = View.GONE
            binding.time.text = item.text
        }else{
            // These views are restored because an earlier roll_back binding of this row may have
            // hidden them.
            binding.time.visibility = View.VISIBLE
            binding.head.visibility = View.VISIBLE
            binding.nickname.visibility = View.VISIBLE
            binding.head.setData(item.sendFromHead)
            binding.head.setMemberId(item.memberId)
            binding.mainContent.visibility = View.VISIBLE
            // For the user's own messages, the avatar is pinned to the parent's right edge with a
            // 5dp end margin; for others, to the left edge with a 5dp start margin. The opposite
            // constraint is UNSET so the avatar is never pinned to both edges at once.
            val params = binding.head.layoutParams as ConstraintLayout.LayoutParams
            if (item.memberId == AppApplication.userinfo.id) {
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                params.marginEnd = dp2px(5,context)
                params.leftToLeft = ConstraintLayout.LayoutParams.UNSET

                binding.mainContent.gravity = Gravity.END

                binding.replyView.gravity = Gravity.END
            } else {
                params.rightToRight = ConstraintLayout.LayoutParams.UNSET
                params.marginStart = dp2px(5,context)
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID

                binding.mainContent.gravity = Gravity.START
                binding.replyView.gravity = Gravity.START
            }
            // Assigning the params back is what makes the changed constraints and margins take
            // effect in layout.
            binding.head.layoutParams = params
            // With no chat skin id, a plain drawable bubble is used: blue for the user's own
            // messages, white for others, with 10dp padding on every side.
            if (util.isEmpty(item.sendFromChatId)) {
                if (item.memberId == AppApplication.userinfo.id) {
                    binding.content.setBackgroundResource(R.drawable.chat_blue_corner)
                } else {
                    binding.content.setBackgroundResource(R.drawable.white_corner_5)
                }
                binding.content.setPadding(dp2px(10,context),dp2px(10,context),dp2px(10,context),dp2px(10,context))
            }
            else {
                // the sender's bubble skin is a mipmap named after sendFromChatId
                if (item.memberId == AppApplication.userinfo.id) {
                    // `getIdentifier` returns 0 when no mipmap has that name, and
                    // `setBackgroundResource(0)` then removes the background.
                    val identifier = context.getResources().getIdentifier(item.sendFromChatId, "mipmap", context.getPackageName())
                    binding.content.setBackgroundResource(identifier)
                } else {
                    // Other senders' skins use a mirrored variant with a "_left" suffix; a skin id
                    // of "star" looks up the mipmap "star_left".
                    val identifier = context.getResources().getIdentifier(item.sendFromChatId + "_left", "mipmap", context.getPackageName())
                    binding.content.setBackgroundResource(identifier)
                }
                // Skinned bubbles get 25dp padding on every side instead of the plain bubble's
                // 10dp.
                binding.content.setPadding(dp2px(25,context),dp2px(25,context),dp2px(25,context),dp2px(25,context))
            }
            binding.nickname.setText(item.sendnickname,item.sendlevel,item.sendrole,item.sendMembership)
            // The time line is rewritten here from `item.time` through `TimeUtil`, after the
            // roll_back branch may have used it for plain text.
            binding.time.text = TimeUtil.getTimeFormatText(item.time)

            // Long-pressing the avatar passes the whole message to the top activity's `atOpt`.
            // Returning true consumes the event, so no click follows.
            binding.head.setOnLongClickListener {
                val currentActivity: Activity? = ActivityUtil.getInstance().topActivity
                val activity :GroupSessionActivity = currentActivity as GroupSessionActivity
                activity.atOpt(item)
                true
            }
            // The link icon is hidden by default; only the link-type and group branches show it.
            binding.subject.visibility = View.GONE
            // The click listener is cleared and the colour reset to black, because a link binding
            // on this view may have set a blue colour and a navigation click.
            if (item.type == "text"){
                binding.text.visibility = View.VISIBLE
                binding.imageDiv.visibility = View.GONE
                binding.voiceBtn.visibility = View.GONE
                binding.text.text = item.text
                binding.text.setTextColor(ContextCompat.getColor(context,R.color.black0))
                binding.text.setOnClickListener(null)
            }else if (item.type == "voice"){
                binding.voiceBtn.visibility = View.VISIBLE
                binding.imageDiv.visibility = View.GONE
                binding.text.visibility = View.GONE
                // The voice text carries its duration after an underscore: "abc_12" splits into
                // ["abc","12"] and sets duration "12". The full text, suffix included, is still
                // passed as the URL.
                val list = item.text.split("_")
                if (list.size>1){
                    binding.voiceBtn.setDuration(list[1])
                }
                binding.voiceBtn.setUrl(item.text)
            }else if (item.type == "video") {
                binding.text.visibility = View.GONE
                binding.voiceBtn.visibility = View.GONE
                binding.imageDiv.visibility = View.VISIBLE
                binding.video.visibility = View.VISIBLE

                // Video thumbnails are a fixed 150dp square whatever the video's size.
                val image_params = binding.image.layoutParams
                val heightMax = dp2px(150, context)
                image_params.height = heightMax
                image_params.width = heightMax
                binding.image.layoutParams = image_params

                // The thumbnail is fetched from the video URL with `UrlList.VIDEOATTR` appended;
                // the preview entry below instead appends "img" for its thumbnail.
                GlideUtil.loadImage(context,item.text + UrlList.VIDEOATTR,binding.image)

                val videoList = mutableListOf<ImageInfo>()
                var mVideoImageInfo = ImageInfo()

                mVideoImageInfo.setType(Type.VIDEO)
                mVideoImageInfo.setOriginUrl(item.text)
                mVideoImageInfo.setThumbnailUrl(item.text + "img")
                videoList.add(mVideoImageInfo)
                // The top activity is resolved when the click happens; if there is none, no
                // preview opens.
                binding.image.setOnClickListener {
                    val currentActivity: Activity? = ActivityUtil.getInstance().topActivity
                    currentActivity?.let {
                        ImagePreview.getInstance()
                            .with(currentActivity) //上下文
                            .setMediaInfoList(videoList)
                            .start()
                    }
                }
            }else if (item.type == "image"){
                binding.text.visibility = View.GONE
                binding.voiceBtn.visibility = View.GONE
                binding.imageDiv.visibility = View.VISIBLE
                binding.video.visibility = View.GONE

                // Size hints are read only when the text splits into exactly three parts, such as
                // "p_400@200" giving width 400 and height 200. Any other shape, or a non-numeric
                // part, falls back to the 150dp square below.
                val list = item.text.split("_","@")
                val image_params = binding.image.layoutParams
                val heightMax = dp2px(150, context)
                val imgwidth = if (list.size == 3) list[1].toIntOrNull() else null
                val imgheigth = if (list.size == 3) list[2].toIntOrNull() else null
                if (imgwidth != null && imgheigth != null){
                    // Only the width is capped, at 150dp in pixels. If that cap is 450px, a
                    // 900×600 image becomes 450 wide and 600*450/900 = 300 high, using integer
                    // division. A narrower image keeps its given size, even a tall one. A width of
                    // 0 never exceeds the cap, so no division by zero happens.
                    if (imgwidth > heightMax) {
                        image_params.width = heightMax
                        image_params.height = imgheigth * heightMax / imgwidth
                    } else {
                        image_params.width = imgwidth
                        image_params.height = imgheigth
                    }
                }else {
                    image_params.width = heightMax
                    image_params.height = heightMax
                }
                binding.image.layoutParams = image_params

                // The whole text, size hints included, is loaded as the image URL.
                GlideUtil.loadImage(context,item.text,binding.image)
                // The preview hides its download button; a long press inside it hands the image
                // URL to `util.ImageLong`.
                binding.image.setOnClickListener {
                    ImagePreview.getInstance()
                        .with(ActivityUtil.getInstance().topActivity as Activity) //上下文
                        .setImage(item.text)
                        .setShowDownButton(false)
                        .setBigImageLongClickListener(object : OnBigImageLongClickListener {
                            override fun onLongClick(activity: Activity, view: View, position: Int): Boolean {
                                util.ImageLong(activity, item.text)
                                return true
                            }
                        })
                        .start()
                }
            }else if (item.type == "subject" || item.type == "chanage" || item.type == "article" || item.type == "url"){
                binding.text.visibility = View.VISIBLE
                binding.subject.visibility = View.VISIBLE
                binding.imageDiv.visibility = View.GONE
                binding.voiceBtn.visibility = View.GONE
                binding.text.text = item.text
                binding.text.setTextColor(ContextCompat.getColor(context,R.color.colorBlue))
                binding.text.setOnClickListener {
                    // A message with empty text is shown but does not navigate when clicked.
                    if (item.text == ""){
                        return@setOnClickListener
                    }
                    goSubject(item.type,item.subjectType,item.transferId,item.url)
                }

            }else if (item.type == "group"){
                binding.text.visibility = View.VISIBLE
                binding.subject.visibility = View.VISIBLE
                binding.imageDiv.visibility = View.GONE
                binding.voiceBtn.visibility = View.GONE
                binding.subject.setImageResource(R.drawable.groups)
                binding.text.setTextColor(ContextCompat.getColor(context,R.color.colorBlue))
                binding.text.text = item.text
                binding.text.setOnClickListener {
                    if (util.isEmpty(item.text)){
                        return@setOnClickListener
                    }
                    goGroup(item.transferId)
                }
            }
            // A nonzero `replyTo` marks a reply, and tapping the preview asks the fragment to jump
            // to that message id. The image area starts hidden and only the image and video
            // branches show it.
            if (item.replyTo != 0){
                binding.replyView.setOnClickListener {
                    fragment.goId(item.replyTo)
                }
                binding.replyView.visibility = View.VISIBLE
                binding.replyImgDiv.visibility = View.GONE
                // A quoted text reply shows "nickname:text" over up to 10 lines.
                if (item.replyType == "text") {
                    binding.replyNickname.maxLines = 10
                    binding.replyNickname.text = item.replyNickname + ":" + item.replyText
                }else if (item.replyType == "image"){
                    // A quoted image shows only the nickname on one line, with a thumbnail that
                    // opens the same download-less preview used for images.
                    binding.replyNickname.text = item.replyNickname + ":"
                    binding.replyNickname.maxLines = 1
                    binding.replyVideo.visibility = View.GONE
                    binding.replyImg.visibility = View.VISIBLE
                    GlideUtil.loadImage(context,item.replyText,binding.replyImg)
                    binding.replyImg.setOnClickListener {
                        ImagePreview.getInstance()
                            .with(ActivityUtil.getInstance().topActivity as Activity) //上下文
                            .setImage(item.replyText)
                            .setShowDownButton(false)
                            .setBigImageLongClickListener(object : OnBigImageLongClickListener {
                                override fun onLongClick(activity: Activity, view: View, position: Int): Boolean {
                                    util.ImageLong(activity, item.replyText)
                                    return true
                                }
                            })
                            .start()
                    }

                    binding.replyImgDiv.visibility = View.VISIBLE
                }else if(item.replyType == "video"){
                    // A quoted video shows its `VIDEOATTR` thumbnail with the video marker.
                    // Tapping it opens a one-item video preview built the same way as for a video
                    // message.
                    binding.replyNickname.text = item.replyNickname + ":"
                    binding.replyNickname.maxLines = 1
                    binding.replyImgDiv.visibility = View.VISIBLE
                    binding.replyVideo.visibility = View.VISIBLE
                    binding.replyImg.visibility = View.VISIBLE
                    GlideUtil.loadImage(context,item.replyText + UrlList.VIDEOATTR,binding.replyImg)
                    val videoList = mutableListOf<ImageInfo>()
                    var mVideoImageInfo = ImageInfo()

                    mVideoImageInfo.setType(Type.VIDEO)
                    mVideoImageInfo.setOriginUrl(item.replyText)
                    mVideoImageInfo.setThumbnailUrl(item.replyText + "img")
                    videoList.add(mVideoImageInfo)
                    binding.replyImg.setOnClickListener {
                        val currentActivity: Activity? = ActivityUtil.getInstance().topActivity
                        currentActivity?.let {
                            ImagePreview.getInstance()
                                .with(currentActivity) //上下文
                                .setMediaInfoList(videoList)
                                .start()
                        }
                    }
                }else if(item.replyType == "voice"){
                    // Reuses the voice format: a reply text of "a_12" renders as
                    // "nickname:[voice]12s", and without an underscore no seconds are shown.
                    val list = item.replyText.split("_")
                    if (list.size>1){
                        binding.replyNickname.text = item.replyNickname + ":[${context.getString(R.string.voice)}]" + list[1] + "s"
                    }else{
                        binding.replyNickname.text = item.replyNickname + ":[${context.getString(R.string.voice)}]"
                    }
                    binding.replyNickname.maxLines = 1
                }else if (item.replyType == "subject" || item.replyType == "chanage" || item.replyType == "group" || item.replyType == "article" || item.replyType == "url"){
                    // Every link-like reply, group included, renders as "nickname:[link]text" over
                    // at most two lines.
                    binding.replyNickname.text = item.replyNickname + ":[${context.getString(R.string.lianjie)}]" + item.replyText
                    binding.replyNickname.maxLines = 2
                }else if(item.replyType == "roll_back"){
                    // A quoted message that was recalled shows only a fixed string resource,
                    // without the nickname.
                    binding.replyNickname.text = context.getString(R.string.yicehuixiaoxi)
                }
            }
        }
    }
}
