/*
 * A RelativeLayout row that inflates the notice reply layout and fills it from a noticelist item.
 * setAnData shows only the comment text under a fixed label. setData picks its label from
 * reasonTypeS, then shows one of the text, image, video or voice views according to textType, and
 * wires taps to an image preview, a video player or a ReasonChatActivity screen. Child views are
 * reached through synthetic layout properties, so the inflate in each constructor must run before
 * either setter is called.
 */
package tech.pelvira.www.nani.widget.notice

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cc.shinichi.library.ImagePreview

import kotlinx.android.synthetic.main.fragment_notice_reply.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.ui.activitys.ReasonChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

class NoticeReplyItem : RelativeLayout {
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.fragment_notice_reply, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.fragment_notice_reply, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.fragment_notice_reply, this)
    }

    /**
     * Hides the image, video and voice views so that a row last filled by setData shows only text.
     * The empty click listener replaces the ReasonChatActivity listener that setData may have set
     * earlier.
     */
    fun setAnData(item: noticelist) {

        head.memberId = item.memberId
        head.cornerId = item.cornerId
        head.setData(item.head)
        label2.text = "添加评论"

        nickname.setText(item.nickname, item.level, item.role, item.membership)
        time.text = TimeUtil.getTimeFormatText(item.createTime)
        text.setVisibility(View.VISIBLE)
        image.setVisibility(View.GONE)
        play_video.setVisibility(View.GONE)
        voiceBtn.setVisibility(View.GONE)
        text.text = item.comment
        this.setOnClickListener {
        }
    }

    fun setData(item: noticelist) {
        // A reasonTypeS of 0 selects one label, and any other value selects the other.
        if (item.reasonTypeS == 0) {
            label2.text = " 论证你的观点"
        } else {
            label2.text = " 质询你的观点"
        }
        head.memberId = item.memberId
        head.cornerId = item.cornerId
        head.setData(item.head)
        nickname.setText(item.nickname, item.level, item.role, item.membership)
        time.text = TimeUtil.getTimeFormatText(item.createTime)
        // textType is matched exactly. An unknown type changes no visibilities, so the row keeps
        // whatever a previous bind left visible.
        if (item.textType == "text") {
            text.setVisibility(View.VISIBLE)
            image.setVisibility(View.GONE)
            play_video.setVisibility(View.GONE)
            voiceBtn.setVisibility(View.GONE)
            text.text = item.text
        } else if (item.textType == "image") {
            image.setVisibility(View.VISIBLE)
            text.setVisibility(View.GONE)
            play_video.setVisibility(View.GONE)
            voiceBtn.setVisibility(View.GONE)
            // The text is split on both '_' and '@', and pieces 1 and 2 are read as width and
            // height. For example, three pieces with 600 and 400 give a 300x200 box.
            val array = item.text.split("_", "@")
            val lp = image.layoutParams
            if (array.size == 3 && array[1].toIntOrNull() != null && array[2].toIntOrNull() != null) {
                val width = array[1].toInt()
                val height = array[2].toInt()
                if (width > 300) {
                    lp.width = 300
                    // Multiplying before dividing keeps the integer result accurate: 300 * 400 /
                    // 600 = 200, which keeps the aspect ratio for images wider than 300.
                    lp.height = 300 * height / width
                } else {
                    lp.width = width
                    lp.height = height
                }
            } else {
                // Any other piece count, or a non-numeric size, falls back to a 300x300 box.
                lp.width = 300
                lp.height = 300
            }
            image.layoutParams = lp
            // The whole text, including the size pieces, is passed to Glide as the image source.
            GlideUtil.loadImage(context, item.text, image)
            image.setOnClickListener {
                ImagePreview
                        .getInstance()  //单例模式，使用前先初始化Context
                        .setShowDownButton(false)
                        .setContext(ActivityUtil.getInstance().topActivity!!)
                        .setImage(item.text)  //图片链接
                        .setBigImageLongClickListener { activity, view, path ->
                            util.ImageLong(activity, item.text)
                            // Returning true marks the long press as handled after util.ImageLong
                            // runs.
                            true
                        }
                        .start()
            }
        } else if (item.textType == "video") {
            play_video.setVisibility(View.VISIBLE)
            // The image view doubles as the video thumbnail, with the play overlay shown on top.
            // The thumbnail is loaded from the text with "img" appended and is always boxed at
            // 300x300.
            image.setVisibility(View.VISIBLE)
            text.setVisibility(View.GONE)
            voiceBtn.setVisibility(View.GONE)
            val lp = image.layoutParams
            lp.width = 300
            lp.height = 300
            image.layoutParams = lp
            GlideUtil.loadImage(context, item.text + "img", image)
            image.setOnClickListener {
                val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                intent.putExtra("url", item.text)
                context.startActivity(intent)
            }
        } else if (item.textType == "voice") {
            voiceBtn.setVisibility(View.VISIBLE)
            text.setVisibility(View.GONE)
            play_video.setVisibility(View.GONE)
            image.setVisibility(View.GONE)
            // The duration is the second '_' piece when one exists, while setUrl still receives
            // the full text.
            val array = item.text.split("_")
            if (array.size > 1) {
                voiceBtn.setDuration(array[1])
            }
            voiceBtn.setUrl(item.text)
        }
        // For every textType, a tap on the row outside a handled child opens ReasonChatActivity
        // with this item's id.
        this.setOnClickListener {
            val intent = Intent(context, ReasonChatActivity::class.java)
            intent.putExtra("reasonId", item.id)
            context.startActivity(intent)
        }
    }
}
