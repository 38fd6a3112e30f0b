/*
 * Binds one QuickChatMessage, picked by index from the message list, to a right-side chat row
 * inherited from BaseSessionRight. setData first passes the text, time and member id to the base
 * class and registers a rollback callback. A "roll_back" message then collapses the row to a
 * single line of text. Any other message fills the header (avatar, nickname, stance label, time),
 * hides that header when the previous message came from the same member, and then branches on the
 * message type to show text, voice, video, image, link-style or group content. Each branch sets
 * the visibility of the other content views, so content shown by an earlier setData call on this
 * view does not carry over.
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
import tech.pelvira.www.nani.base.BaseSessionRight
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

class QuickChatRight(context: Context) : BaseSessionRight(context) {

    /**
     * i must be a valid index into data, and data[i - 1] is also read to decide grouping, so the
     * list and index must agree.
     */
    fun setData(data: MutableList<QuickChatMessage>, i: Int) {
        val item = data[i]
        setTextStr(item.text)
        setTimeStr(item.time)
        setMemberId(item.memberId)
        // The top activity is looked up only when onFinish fires, not at bind time; if it is not a
        // QuickChatActivity, no rollback is sent. The item captured here supplies the id.
        this.setRollBack(object : ItemStatusListener {
            override fun onFinish() {
                val topActivity = ActivityUtil.getInstance()?.topActivity
                if (topActivity is QuickChatActivity) {
                    topActivity.sendRollback(item.id)
                }
            }

        })
        // A rollback notice reuses the time view to show the item's text and hides the avatar,
        // subject icon and main content. The early return stops the header and content steps below
        // from showing them again.
        if (item.type == "roll_back") {
            findViewById<Head>(R.id.head).visibility = View.GONE
            (findViewById<ImageView>(R.id.subject)).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.GONE
            findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.time).text = item.text
            return
        }

        // These are set back to visible because a previous roll_back bind on this view may have
        // hidden them.
        findViewById<Head>(R.id.head).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.VISIBLE

        // Status 1 shows the blue " 持正方" label and status 2 the red " 持反方" label; a status of 0 or
        // below hides the label.
        if (item.status > 0) {
            findViewById<MyTextView>(R.id.type).visibility = View.VISIBLE
            if (item.status == 1) {
                findViewById<MyTextView>(R.id.type).text = " 持正方"
                findViewById<MyTextView>(R.id.type).setTextColor(context!!.getColor(R.color.colorBlue))
            } else if (item.status == 2) {
                findViewById<MyTextView>(R.id.type).text = " 持反方"
                findViewById<MyTextView>(R.id.type).setTextColor(context!!.getColor(R.color.red0))
            }

        } else {
            findViewById<MyTextView>(R.id.type).visibility = View.GONE
        }

        // Header data is loaded even when the grouping check below hides the header, so the views
        // stay filled either way.
        GlideUtil.loadImage(context, item.sendFromHead, findViewById<Head>(R.id.head))
        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<NickName>(R.id.nickname).setMembership(item.sendMembership)
        findViewById<NickName>(R.id.nickname).setText(item.sendnickname, item.sendlevel, item.sendrole)
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.time))
        (findViewById<ImageView>(R.id.subject)).visibility = View.GONE

        // Consecutive messages from the same member hide the repeated header
        var logic = false
        // For example, with messages from members A, A, the second row hides its header; with A,
        // roll_back, A, the third row shows it because the message before it is a rollback. The
        // first row (i = 0) always shows its header.
        if (i > 0 && item.memberId == data.get(i - 1).memberId && data.get(i - 1).type != "roll_back") {
            logic = true
        }

        if (logic) {
            findViewById<MyTextView>(R.id.time).visibility = View.GONE
            // INVISIBLE rather than GONE keeps the avatar's space in the layout, so grouped
            // bubbles stay aligned with the first one.
            findViewById<Head>(R.id.head).visibility = View.INVISIBLE
            findViewById<NickName>(R.id.nickname).visibility = View.GONE
            findViewById<MyTextView>(R.id.type).visibility = View.GONE

        } else {
            findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE
            findViewById<Head>(R.id.head).visibility = View.VISIBLE
            findViewById<NickName>(R.id.nickname).visibility = View.VISIBLE
        }

        if (item.type == "text") {
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).text = item.text
            findViewById<MyTextView>(R.id.text).setTextColor(resources.getColor(R.color.black1))
            // The click listener is cleared so that a link or image listener set by an earlier
            // bind cannot fire on plain text.
            findViewById<MyTextView>(R.id.text).setOnClickListener(null)
        } else if (item.type == "voice") {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).visibility = View.GONE

            // The part after the first underscore is used as the duration, so "clip_12" gives
            // "12". The whole unsplit text is still given to setUrl.
            val list = item.text.split("_")
            if(list.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list.get(1))
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.text)
        } else if (item.type == "video") {
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.VISIBLE
            var imageParam = findViewById<ImageView>(R.id.image).layoutParams
            var size = dp2px(150, context)
            imageParam.width = size;
            imageParam.height = size
            findViewById<ImageView>(R.id.image).layoutParams = imageParam

            // The thumbnail URL drops every "_encode" and appends UrlList.VIDEOATTR, but the
            // player activity receives the unmodified item.text.
            var url = item.text.replace("_encode", "")
            GlideUtil.loadImage(context, url + UrlList.VIDEOATTR, findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                    intent.putExtra("url", item.text)
                    context.startActivity(intent)
                }
            })
        } else if (item.type == "image") {
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.GONE
            var list = item.text.split("_", "@")
            var imageParam = findViewById<ImageView>(R.id.image).layoutParams
            var size = dp2px(150, context)
            // Text carries "<url>_<width>@<height>"; wide images are scaled down to the max size
            if (list.size == 3 && list[1].toIntOrNull() != null && list[2].toIntOrNull() != null) {
                // Widths above size are scaled to size and the height is kept in proportion. With
                // size 450, "x_900@600" gives 450 by 300. Multiplying before dividing avoids
                // truncating to 0 in integer math. A non-numeric part, or an underscore inside the
                // URL (it changes the part count), gives the square fallback.
                if (Integer.parseInt(list.get(1)) > size) {
                    imageParam.width = size;
                    imageParam.height = list.get(2).toInt() * size / list.get(1).toInt()
                } else {
                    imageParam.width = Integer.parseInt(list.get(1));
                    imageParam.height = list.get(2).toInt()
                }
            } else {
                imageParam.width = size;
                imageParam.height = size
            }
            findViewById<ImageView>(R.id.image).layoutParams = imageParam
            // The full item.text, size suffix included, is what Glide loads and what the preview
            // shows.
            GlideUtil.loadImage(context, item.text, findViewById<ImageView>(R.id.image))

            findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The preview is attached to whatever activity is on top at click time, cast
                    // to Activity.
                    ImagePreview
                            .getInstance()
                            .setContext(ActivityUtil.getInstance().topActivity as Activity)
                            .setImage(item.text)
                            .setBigImageLongClickListener(object : OnBigImageLongClickListener {
                                // Returning true consumes the long press after util.ImageLong
                                // receives the activity and the image text.
                                override fun onLongClick(activity: Activity, view: View, position: Int): Boolean {
                                    util.ImageLong(activity, item.text)
                                    return true
                                }
                            })
                            .start()
                }
            })
        } else if (item.type == "subject" || item.type == "chanage" || item.type == "article" || item.type == "url") {
            // These four types render as blue link text with the subject icon visible.
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.subject)).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).text = item.text
            findViewById<MyTextView>(R.id.text).setTextColor(resources.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An empty text makes the click do nothing; otherwise the type, subjectType,
                    // transferId and url are passed to goSubject.
                    if (item.text == "") {
                        return
                    }
                    goSubject(item.type, item.subjectType, item.transferId, item.url)
                }
            })
        } else if (item.type == "group") {
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.subject)).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            (findViewById<ImageView>(R.id.subject)).setImageResource(R.drawable.groups)
            findViewById<MyTextView>(R.id.text).setTextColor(context.resources.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).text = item.text
            findViewById<MyTextView>(R.id.text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This case uses util.isEmpty for the empty check, not the direct comparison
                    // with "" used by the link types; a non-empty text leads to goGroup with the
                    // transferId.
                    if (util.isEmpty(item.text)) {
                        return
                    }

                    goGroup(item.transferId)
                }
            })
        }
    }

}
