/*
 * Binds one incoming quick-chat message into a left-aligned chat row built on BaseSessionLeft.
 * setData first hands the message's text, time and member id to the base class and installs a
 * rollback callback. A retracted message then collapses the row to a single notice line. Any other
 * message gets its header (avatar, nickname, side label, time) and a body whose views are switched
 * on or off by message type. The header is hidden for consecutive messages from the same member.
 * Several actions look up the top activity through ActivityUtil and treat it as a
 * QuickChatActivity, so they depend on that screen being in front.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.view.listener.OnBigImageLongClickListener

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseSessionLeft
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.models.urls.datamodel.QuickChatMessage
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

class QuickChatLeft(context: Context) : BaseSessionLeft(context) {
    /**
     * position must be a valid index into data, because the previous entry is also read for
     * grouping. Each path sets the visibility of the views it uses instead of relying on the
     * layout's defaults.
     */
    fun setData(data: List<QuickChatMessage>, position: Int) {
        val message = data[position]
        this.setTextStr(message.text)
        this.setTimeStr(message.time)
        this.setMemberId(message.memberId)
        // When the base class reports the rollback step as finished, the request is sent only if
        // the top activity is a QuickChatActivity; otherwise nothing happens.
        this.setRollBack(object : ItemStatusListener {
            override fun onFinish() {
                val top = ActivityUtil.getInstance()?.topActivity
                if (top is QuickChatActivity) {
                    top.sendRollback(message.id)
                }
            }
        })
        //撤回的消息只显示提示文本
        if (message.type == "roll_back") {
            // The time view is reused to show the retracted message's text. The early return skips
            // all header and body binding.
            this.findViewById<Head>(R.id.head).visibility = GONE
            this.findViewById<ImageView>(R.id.subject).visibility = GONE
            this.findViewById<View>(R.id.mainContent).visibility = GONE
            this.findViewById<MyTextView>(R.id.time).text = message.text
            this.findViewById<MyTextView>(R.id.time).visibility = VISIBLE
            return
        }
        // These are shown again here because an earlier rollback binding of this view may have
        // hidden them.
        this.findViewById<Head>(R.id.head).visibility = VISIBLE
        this.findViewById<View>(R.id.mainContent).visibility = VISIBLE
        // Status 1 shows the affirmative-side label in blue and status 2 the negative-side label
        // in red. Zero or a negative status hides the label.
        if (message.status > 0) {
            this.findViewById<MyTextView>(R.id.type).visibility = VISIBLE
            if (message.status == 1) {
                this.findViewById<MyTextView>(R.id.type).text = " 持正方"
                this.findViewById<MyTextView>(R.id.type).setTextColor(context.getColor(R.color.colorBlue))
            } else if (message.status == 2) {
                this.findViewById<MyTextView>(R.id.type).text = " 持反方"
                this.findViewById<MyTextView>(R.id.type).setTextColor(context.getColor(R.color.red0))
            }
        } else {
            this.findViewById<MyTextView>(R.id.type).visibility = GONE
        }
        // The avatar gets the sender's member id, which the long-press @ action below depends on.
        GlideUtil.loadImage(context, message.sendFromHead, this.findViewById<Head>(R.id.head))
        this.findViewById<Head>(R.id.head).setMemberId(message.memberId)
        this.findViewById<NickName>(R.id.nickname).setMembership(message.sendMembership)
        this.findViewById<NickName>(R.id.nickname)
                .setText(message.sendnickname, message.sendlevel, message.sendrole)
        //时间文本显示
        this.findViewById<MyTextView>(R.id.time)
                .setText(TimeUtil.getTimeFormatText(message.time))
        //头像长按添加@元素、同一人的连续消息不再显示用户昵称等信息
        this.findViewById<Head>(R.id.head).setOnLongClickListener(object : View.OnLongClickListener {
            // Long-pressing the avatar casts the top activity to QuickChatActivity and passes the
            // whole message to atOpt. Returning true consumes the press so no normal click
            // follows.
            override fun onLongClick(v: View): Boolean {
                //长按头像@此人
                val top = ActivityUtil.getInstance().topActivity
                (top as QuickChatActivity).atOpt(message)
                return true
            }
        })
        // The subject icon starts hidden; only the link-like and group branches show it again.
        this.findViewById<ImageView>(R.id.subject).visibility = GONE
        // Grouping example: if rows 3 and 4 both come from member 7 and row 3 is not a rollback,
        // row 4 hides time, nickname and label. Its avatar becomes INVISIBLE rather than GONE, so
        // it keeps its space and the bubble stays aligned. If row 3 was a rollback, row 4 shows
        // its header again, since that notice had no avatar.
        if (position > 0 && message.memberId == data[position - 1].memberId && data[position - 1].type != "roll_back") {
            this.findViewById<MyTextView>(R.id.time).visibility = GONE
            this.findViewById<Head>(R.id.head).visibility = INVISIBLE
            this.findViewById<NickName>(R.id.nickname).visibility = GONE
            this.findViewById<MyTextView>(R.id.type).visibility = GONE
        } else {
            this.findViewById<MyTextView>(R.id.time).visibility = VISIBLE
            this.findViewById<Head>(R.id.head).visibility = VISIBLE
            this.findViewById<NickName>(R.id.nickname).visibility = VISIBLE
        }
        if (message.type == "text") {
            this.findViewById<MyTextView>(R.id.text).visibility = VISIBLE
            this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = GONE
            this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = GONE
            this.findViewById<MyTextView>(R.id.text).text = message.text
            this.findViewById<MyTextView>(R.id.text).setTextColor(resources.getColor(R.color.black1))
            // The click listener is cleared so a link handler from an earlier binding of this view
            // cannot fire on plain text.
            this.findViewById<MyTextView>(R.id.text).setOnClickListener(null)
        } else if (message.type == "voice") {
            this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = VISIBLE
            this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = GONE
            this.findViewById<MyTextView>(R.id.text).visibility = GONE
            //时长在文本中"_"之后
            val ms = message.text.split("_")
            if (ms.size > 1) {
                this.findViewById<VoiceButton>(R.id.voiceBtn).setDuration(ms[1])
            }
            this.findViewById<VoiceButton>(R.id.voiceBtn).setUrl(message.text)
        } else if (message.type == "video") {
            this.findViewById<MyTextView>(R.id.text).visibility = GONE
            this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = GONE
            this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = VISIBLE
            this.findViewById<ImageView>(R.id.video).visibility = VISIBLE
            // Video thumbnails are a fixed 150dp square. "_encode" is stripped and
            // UrlList.VIDEOATTR appended to build the thumbnail URL, while the player receives the
            // unmodified text.
            val params = this.findViewById<ImageView>(R.id.image).layoutParams
            val wi = dp2px(150, context)
            params.height = wi
            params.width = wi
            this.findViewById<ImageView>(R.id.image).layoutParams = params
            val imgUrl = message.text.replace("_encode", "")
            GlideUtil.loadImage(context, imgUrl + UrlList.VIDEOATTR, this.findViewById<ImageView>(R.id.image))
            //视频播放点击事件
            this.findViewById<ImageView>(R.id.image).setOnClickListener {
                val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                intent.putExtra("url", message.text)
                context.startActivity(intent)
            }

        } else if (message.type == "image") {
            this.findViewById<MyTextView>(R.id.text).visibility = GONE
            this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = GONE
            this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = VISIBLE
            this.findViewById<ImageView>(R.id.video).visibility = GONE
            //限制宽度 图片等比例缩放
            val sizes = message.text.split("_", "@")
            val params = this.findViewById<ImageView>(R.id.image).layoutParams
            val wi = dp2px(150, context)
            // Both numbers are taken as pixels. Example, with 150dp = 450px: 600x400 is wider than
            // 450, so it becomes 450 wide and 450*400/600 = 300 high (integer division). A 300x200
            // image keeps its size. Any other shape of text falls back to a 450px square.
            if (sizes.size == 3 && sizes[1].toIntOrNull() != null && sizes[2].toIntOrNull() != null) {
                val width = Integer.parseInt(sizes[1])
                val height = Integer.parseInt(sizes[2])
                if (width > wi) {
                    params.width = wi
                    params.height = wi * height / width
                } else {
                    params.width = width
                    params.height = height
                }
            } else {
                params.height = wi
                params.width = wi
            }
            this.findViewById<ImageView>(R.id.image).layoutParams = params
            GlideUtil.loadImage(context, message.text, this.findViewById<ImageView>(R.id.image))
            //图片点击 全屏查看
            this.findViewById<ImageView>(R.id.image).setOnClickListener {
                // Tapping opens a full-screen preview on the top activity. Long-pressing inside
                // the preview passes the image URL to util.ImageLong.
                val top = ActivityUtil.getInstance().topActivity
                ImagePreview.getInstance()
                        .setContext(top as Activity).setImage(message.text)
                        .setBigImageLongClickListener(object : OnBigImageLongClickListener {
                            override fun onLongClick(activity: Activity, view: View, position: Int): Boolean {
                                util.ImageLong(activity, message.text)
                                return true
                            }
                        }).start()
            }
        } else if (message.type == "subject"
                || message.type == "chanage"
                || message.type == "article"
                || message.type == "url") {
            // Link-like types show blue text with the subject icon. A tap is ignored when the text
            // is empty; otherwise goSubject receives the type, subjectType, transferId and url.
            this.findViewById<MyTextView>(R.id.text).visibility = VISIBLE
            this.findViewById<ImageView>(R.id.subject).visibility = VISIBLE
            this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = GONE
            this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = GONE
            this.findViewById<MyTextView>(R.id.text).text = message.text
            this.findViewById<MyTextView>(R.id.text).setTextColor(resources.getColor(R.color.colorBlue))
            this.findViewById<MyTextView>(R.id.text).setOnClickListener {
                if (message.text == "") {
                    return@setOnClickListener
                }
                goSubject(message.type, message.subjectType, message.transferId, message.url)
            }
        } else if (message.type == "group") {
            this.findViewById<MyTextView>(R.id.text).visibility = VISIBLE
            this.findViewById<ImageView>(R.id.subject).visibility = VISIBLE
            this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = GONE
            this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = GONE
            // Group invitations use the groups drawable as their icon. A tap opens the group by
            // transferId unless util.isEmpty reports the text empty.
            this.findViewById<ImageView>(R.id.subject).setImageResource(R.drawable.groups)
            this.findViewById<MyTextView>(R.id.text).setTextColor(context.resources.getColor(R.color.colorBlue))
            this.findViewById<MyTextView>(R.id.text).text = message.text
            this.findViewById<MyTextView>(R.id.text).setOnClickListener {
                //点击进入群组
                if (util.isEmpty(message.text)) {
                    return@setOnClickListener
                }
                goGroup(message.transferId)
            }
        }
    }
}
