/*
 * Binds one right-side chat row to the message at a given index. It hides the nickname and passes
 * the time, text and sender to the base class. It also registers a rollback callback that forwards
 * the message id to the top SessionActivity. A roll_back message collapses the row to a one-line
 * notice. Every other type shows the avatar and time, then toggles the text, voice, image/video
 * and subject views by item.type. A binding may run again on the same views, so each branch sets
 * the visibility and click listeners it depends on.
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
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.chat.SessionActivity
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
 * Row view built on BaseSessionRight; only the Context constructor is declared.
 */
class SessionRight : BaseSessionRight {
    constructor(context: Context) : super(context)

    /**
     * position must be a valid index into data, or data[position] throws. Only that one element is
     * read.
     */
    fun setData(data: MutableList<message>, position: Int) {
        val group = findViewById<NickName>(R.id.nickname)
        group.visibility = View.GONE
        val item = data[position]
        setTimeStr(item.time)
        setTextStr(item.text)
        setMemberId(item.fromMember)
        // The callback does nothing unless the topmost activity is a SessionActivity when onFinish
        // fires. Then it passes the id of the message bound here.
        setRollBack(object : ItemStatusListener {
            override fun onFinish() {
                val topActivity = ActivityUtil.getInstance()?.topActivity
                if (topActivity is SessionActivity) {
                    topActivity.sendRollback(item.id)
                }
            }
        })
        // A roll_back row keeps only the time view and shows the notice text there. The return
        // skips the avatar load, the time formatting and every type branch below.
        if ("roll_back" == item.type) {
            val head = findViewById<Head>(R.id.head)
            head.visibility = View.GONE
            val subject1 = findViewById<ImageView>(R.id.subject)
            subject1.visibility = View.GONE
            val mainContent = findViewById<ConstraintLayout>(R.id.mainContent)
            mainContent.visibility = View.GONE
            val textView = findViewById<MyTextView>(R.id.time)
            textView.text = item.text
            return
        } else {
            // Restores head and mainContent, which an earlier roll_back binding on the same view
            // may have hidden.
            val head = findViewById<Head>(R.id.head)
            head.visibility = View.VISIBLE
            val mainContent = findViewById<ConstraintLayout>(R.id.mainContent)
            mainContent.visibility = View.VISIBLE
        }
        GlideUtil.loadImage(context, item.sendFromHead, findViewById<Head>(R.id.head))
        findViewById<Head>(R.id.head).setMemberId(item.fromMember)
        val textView = findViewById<MyTextView>(R.id.time)
        // Overwrites any roll_back notice an earlier binding left in this view.
        textView.text = TimeUtil.getTimeFormatText(item.time)
        // Hidden by default. Only the subject-like and group branches turn it back on.
        findViewById<ImageView>(R.id.subject).visibility = View.GONE
        // There is no final else, so a type not matched here keeps the text, voice and image
        // visibility from the previous binding.
        if (item.type == "text") {
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).setTextColor(context.resources.getColor(R.color.black1))
            findViewById<MyTextView>(R.id.text).text = item.text
            // Drops any click handler that a subject or group binding set on this text view.
            findViewById<MyTextView>(R.id.text).setOnClickListener(null)
        } else if (item.type == "voice") {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            // voice messages carry their duration after "_"
            val arr = item.text.split("_")
            // For example, "abc_12" splits into ["abc", "12"] and sets duration "12". Without an
            // "_" the duration is not set. setUrl still receives the full text, suffix included.
            if (arr.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(arr[1])
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.text)
        } else if (item.type == "image") {
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.GONE
            var base = 150
            // image urls may carry width and height after "_" and "@"
            val arr = item.text.split("_", "@")
            val layoutParams = findViewById<ImageView>(R.id.image).layoutParams
            base = base.dp2px(context)
            // Splitting on "_" and "@" gives exactly three pieces only when the url carries both
            // width and height; a non-numeric piece takes the else branch. Example: with base 300 px,
            // 600x400 becomes 300 wide and 300*400/600 = 200 high. Width 0 takes the else branch,
            // so there is no division by zero.
            if (arr.size == 3 && arr[1].toIntOrNull() != null && arr[2].toIntOrNull() != null) {
                val width = Integer.parseInt(arr[1])
                val height = Integer.parseInt(arr[2])
                // Only widths above base are scaled down. Smaller images keep their own size, even
                // when tall: 100x800 stays 100x800 px.
                if (width > base) {
                    layoutParams.width = base
                    layoutParams.height = base * height / width
                } else {
                    layoutParams.width = width
                    layoutParams.height = height
                }
            } else {
                layoutParams.width = base
                layoutParams.height = base
            }
            findViewById<ImageView>(R.id.image).layoutParams = layoutParams
            GlideUtil.loadImage(context, item.text, findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener {
                // The top activity is cast to Activity to host the preview. A long press on the
                // enlarged image passes the url to util.ImageLong, and returning true marks the
                // press as handled.
                ImagePreview.getInstance().setContext(ActivityUtil.getInstance().topActivity as Activity)
                    .setImage(item.text).setBigImageLongClickListener { activity, view, position ->
                        util.ImageLong(activity, item.text)
                        true
                    }.start()
            }
        } else if (item.type == "video") {
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video).visibility = View.VISIBLE
            val layoutParams = findViewById<ImageView>(R.id.image).layoutParams
            // Video thumbnails are always a fixed 150 dp square, whatever the source size.
            val base = 150
            layoutParams.height = base.dp2px(context)
            layoutParams.width = base.dp2px(context)
            findViewById<ImageView>(R.id.image).layoutParams = layoutParams
            val u = item.text.replace("_encode", "")
            GlideUtil.loadImage(
                context,
                u + UrlList.VIDEOATTR,
                findViewById<ImageView>(R.id.image)
            )
            findViewById<ImageView>(R.id.image).setOnClickListener {
                var intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                intent.putExtra("url", item.text)
                context.startActivity(intent)
            }
        } else if (item.type == "subject" || item.type == "chanage" || item.type == "article" || item.type == "url") {
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.subject).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).text = item.text
            findViewById<MyTextView>(R.id.text).setTextColor(resources.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).setOnClickListener {
                if (item.text == "") return@setOnClickListener
                goSubject(item.type, item.subjectType, item.transferId, item.url)
            }
        } else if (item.type == "group") {
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.subject).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ImageView>(R.id.subject).setImageResource(R.drawable.groups)
            findViewById<MyTextView>(R.id.text).setTextColor(context.resources.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).text = item.text
            findViewById<MyTextView>(R.id.text).setOnClickListener {
                if (util.isEmpty(item.text)) return@setOnClickListener
                goGroup(item.transferId)
            }
        }
    }
}
