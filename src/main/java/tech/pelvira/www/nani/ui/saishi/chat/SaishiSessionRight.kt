/*
 * Binds one chat message from a list into a right-side session row, showing or hiding child views
 * and setting their behaviour according to the message's type string. setData reads the item at
 * position and passes its time, text and member id to the base class. It also registers a rollback
 * callback that sends the message id to the top activity when that activity is a
 * GroupSessionActivity. A "roll_back" message collapses to a single line of text; other types show
 * the head and content, hide header details when the previous message has the same sender, then
 * fill one content area: text, voice, video thumbnail, picture or link. All state is kept in child
 * views looked up by id on each call, so each branch sets visibility explicitly for the views it
 * uses.
 */
package tech.pelvira.www.nani.ui.saishi.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.view.listener.OnBigImageLongClickListener

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseSessionRight
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage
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

class SaishiSessionRight(context: Context) : BaseSessionRight(context) {

    /**
     * position must be a valid index into data, or data[position] throws; the previous element is
     * read only when position > 0.
     */
    fun setData(data: List<SaishiMessage>, position: Int) {
        val item = data[position]
        setTimeStr(item.time)
        setTextStr(item.text)
        setMemberId(item.memberId)
        // The listener keeps a reference to this item. If ActivityUtil.getInstance() is null, the
        // safe call yields null and the is-check fails, so onFinish does nothing; it also does
        // nothing when any other activity is on top.
        setRollBack(object : ItemStatusListener {
            override fun onFinish() {
                val topActivity = ActivityUtil.getInstance()?.topActivity
                if (topActivity is GroupSessionActivity) {
                    topActivity.sendRollback(item.id)
                }
            }
        })

        // The type comparisons are exact and case-sensitive. A rollback row hides the head,
        // subject icon and main content, reuses the time view to show the item's text, and returns
        // before any other binding.
        if (item.type.equals("roll_back")) {
            findViewById<Head>(R.id.head).setVisibility(GONE)
            findViewById<ImageView>(R.id.subject).setVisibility(GONE)
            findViewById<ConstraintLayout>(R.id.mainContent).setVisibility(GONE)
            findViewById<MyTextView>(R.id.time).setVisibility(VISIBLE)
            findViewById<MyTextView>(R.id.time).setText(item.text)
            return
        }
        // Re-shows the head and main content, because a rollback binding of this same view may
        // have set them to GONE.
        findViewById<Head>(R.id.head).setVisibility(VISIBLE)
        findViewById<ConstraintLayout>(R.id.mainContent).setVisibility(VISIBLE)

        GlideUtil.loadImage(context, item.sendFromHead, findViewById<Head>(R.id.head))
        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<NickName>(R.id.nickname).setMembership(item.sendMembership)
        findViewById<NickName>(R.id.nickname).setText(item.sendnickname, item.sendlevel, item.sendrole)
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.time))
        // The subject icon starts hidden; only the link-type and group branches turn it back on.
        findViewById<ImageView>(R.id.subject).setVisibility(GONE)
        // Consecutive messages from one sender are grouped. For example, if rows 3 and 4 share a
        // memberId and row 3 is not a rollback, row 4 hides its time and nickname. Its head
        // becomes INVISIBLE rather than GONE, so it keeps its space and the bubble stays in line
        // with the one above.
        if (position > 0 && item.memberId == data[position - 1].memberId && !data[position - 1].type.equals("roll_back")) {
            findViewById<MyTextView>(R.id.time).setVisibility(GONE)
            findViewById<Head>(R.id.head).setVisibility(INVISIBLE)
            findViewById<NickName>(R.id.nickname).setVisibility(GONE)
        } else {
            findViewById<MyTextView>(R.id.time).setVisibility(VISIBLE)
            findViewById<Head>(R.id.head).setVisibility(VISIBLE)
            findViewById<NickName>(R.id.nickname).setVisibility(VISIBLE)
        }

        if (item.type.equals("text")) {
            findViewById<MyTextView>(R.id.text).setVisibility(VISIBLE)
            findViewById<ConstraintLayout>(R.id.imageDiv).setVisibility(GONE)
            findViewById<VoiceButton>(R.id.voiceBtn).setVisibility(GONE)
            findViewById<MyTextView>(R.id.text).setText(item.text)
            findViewById<MyTextView>(R.id.text).setTextColor(resources.getColor(R.color.black1))
            // Clears any click listener left by a link or group binding, so plain text does not
            // stay clickable.
            findViewById<MyTextView>(R.id.text).setOnClickListener(null)
        } else if (item.type.equals("voice")) {
            findViewById<VoiceButton>(R.id.voiceBtn).setVisibility(VISIBLE)
            findViewById<ConstraintLayout>(R.id.imageDiv).setVisibility(GONE)
            findViewById<MyTextView>(R.id.text).setVisibility(GONE)
            // The duration follows the first '_' in the voice text
            val list: List<String> = item.text.split("_")
            if (list.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list[1])
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.text)
        } else if (item.type.equals("video")) {
            findViewById<MyTextView>(R.id.text).setVisibility(GONE)
            findViewById<VoiceButton>(R.id.voiceBtn).setVisibility(GONE)
            findViewById<ConstraintLayout>(R.id.imageDiv).setVisibility(VISIBLE)
            findViewById<ImageView>(R.id.video).setVisibility(VISIBLE)

            val params: ViewGroup.LayoutParams = findViewById<ImageView>(R.id.image).getLayoutParams()
            // The video thumbnail is always a square whose side is 150 dp converted to pixels,
            // whatever the real video size.
            val maxWidth = dp2px(150, context)
            params.width = maxWidth
            params.height = maxWidth
            findViewById<ImageView>(R.id.image).setLayoutParams(params);
            var url = item.text
            // The thumbnail URL removes every "_encode" occurrence and then appends
            // UrlList.VIDEOATTR. The player below still gets the unchanged item.text.
            url = url.replace("_encode", "")
            url = url.plus(UrlList.VIDEOATTR)
            GlideUtil.loadImage(context, url, findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the player with the original message text under the extra key "url",
                    // using this view's context.
                    val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                    intent.putExtra("url", item.text);
                    context.startActivity(intent);
                }
            })
        } else if (item.type.equals("image")) {
            findViewById<MyTextView>(R.id.text).setVisibility(GONE)
            findViewById<VoiceButton>(R.id.voiceBtn).setVisibility(GONE)
            findViewById<ConstraintLayout>(R.id.imageDiv).setVisibility(VISIBLE)
            // Hides the video view that a video binding of this row may have shown.
            findViewById<ImageView>(R.id.video).setVisibility(GONE)

            // Image text may carry its width and height, separated by '_' and '@'
            val list: List<String> = item.text.split("_", "@")
            val params: ViewGroup.LayoutParams = findViewById<ImageView>(R.id.image).getLayoutParams()
            val maxWidth = dp2px(150, context)
            // Only exactly three segments are read as a size: the second is the width and the
            // third the height; a non-numeric one gives the square fallback. Wider images are scaled to
            // maxWidth and keep their ratio with integer division, e.g. 600x400 with maxWidth 450
            // gives 450x300. The division runs only when width exceeds maxWidth, so it never
            // divides by zero.
            if (list.size == 3 && list[1].toIntOrNull() != null && list[2].toIntOrNull() != null) {
                // Both segments are already known to parse, so these calls cannot throw here.
                val width = Integer.parseInt(list[1])
                val height = Integer.parseInt(list[2])
                if (width > maxWidth) {
                    params.width = maxWidth
                    params.height = maxWidth * height / width
                } else {
                    params.width = width
                    params.height = height
                }
            } else {
                params.width = maxWidth
                params.height = maxWidth
            }
            findViewById<ImageView>(R.id.image).setLayoutParams(params);


            // The picture loads from the full, unmodified text, including any size suffix it
            // carries.
            GlideUtil.loadImage(context, item.text, findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The preview uses the current top activity as its context, not this view's
                    // context, and casts it with a non-null assertion.
                    val topActivity = ActivityUtil.getInstance()!!.topActivity as Activity
                    ImagePreview
                            .getInstance()
                            .setContext(topActivity)
                            .setImage(item.text)
                            .setBigImageLongClickListener(object : OnBigImageLongClickListener{
                                // A long press in the preview hands the activity and image text to
                                // util.ImageLong and returns true, marking the event as handled.
                                override fun onLongClick(activity: Activity?, view: View?, index: Int): Boolean {
                                    util.ImageLong(activity!!, item.text)
                                    return true
                                }
                            })
                            .start()
                }
            })


        } else if (item.type.equals("subject") || item.type.equals("chanage") || item.type.equals("article") || item.type.equals("url")) {
            findViewById<MyTextView>(R.id.text).setVisibility(VISIBLE)
            findViewById<ImageView>(R.id.subject).setVisibility(VISIBLE)
            findViewById<ConstraintLayout>(R.id.imageDiv).setVisibility(GONE)
            findViewById<VoiceButton>(R.id.voiceBtn).setVisibility(GONE)
            findViewById<MyTextView>(R.id.text).setText(item.text)
            findViewById<MyTextView>(R.id.text).setTextColor(resources.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (item.text.equals("")) return
                    goSubject(item.type, item.subjectType, item.transferId, item.url)
                }
            })
        } else if (item.type.equals("group")) {
            findViewById<MyTextView>(R.id.text).setVisibility(VISIBLE)
            findViewById<ImageView>(R.id.subject).setVisibility(VISIBLE)
            findViewById<ConstraintLayout>(R.id.imageDiv).setVisibility(GONE)
            findViewById<VoiceButton>(R.id.voiceBtn).setVisibility(GONE)
            findViewById<ImageView>(R.id.subject).setImageResource(R.drawable.groups)
            findViewById<MyTextView>(R.id.text).setTextColor(context.resources.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).setText(item.text)
            findViewById<MyTextView>(R.id.text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (util.isEmpty(item.text)) return
                    goGroup(item.transferId)
                }
            })
        }
    }
}
