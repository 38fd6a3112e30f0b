/*
 * Shows one notice row: it inflates a fixed layout into itself, and setData fills the avatar,
 * nickname and time, then shows text, an image, a video thumbnail or a voice button depending on
 * the item's textType. An empty payload, or any other type, falls back to a fixed message in the
 * text view. Image rows open a full-screen preview and video rows open a player activity. Tapping
 * anywhere else on the row opens SubjectDetailActivity for either the subject or the argument.
 */
package tech.pelvira.www.nani.widget.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cc.shinichi.library.ImagePreview

import kotlinx.android.synthetic.main.fragment_notice_like.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

class NoticeLikeItem : RelativeLayout {
    constructor(context: Context?) : super(context) {
        // Every constructor inflates the same layout with this view as the parent, so the
        // synthetic view properties used in setData exist whichever constructor Android calls.
        View.inflate(getContext(), R.layout.fragment_notice_like, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.fragment_notice_like, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(getContext(), R.layout.fragment_notice_like, this)
    }

    /**
     * setData can run again on the same view, so each branch sets the visibility of all four
     * content views instead of relying on their previous state.
     */
    fun setData(item: noticelist) {
        head.setMemberId(item.memberId)
        head.setCornerId(item.cornerId)
        head.setData(item.head)
        nickname.setText(item.nickname, item.level, item.role, item.membership)
        time.text = TimeUtil.getTimeFormatText(item.createTime)
        // The checks are plain string comparisons, so a null textType matches no branch and
        // reaches the final else.
        if (item.textType == "text") {
            text.visibility = View.VISIBLE
            image.visibility = View.GONE
            play_video.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            if (!util.isEmpty(item.text)) {
                text.text = item.text
            } else {
                text.text = "该条可能已被删除"
            }
        } else if (item.textType == "image") {
            image.visibility = View.VISIBLE
            text.visibility = View.GONE
            play_video.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            if (!util.isEmpty(item.text)) {
                // image text carries its size as "<name>_<width>@<height>"
                val arr = item.text.split("_", "@")
                // The layout params object is changed in place and then assigned back so the view
                // picks up the new size.
                val lp = image.layoutParams
                // Without exactly three parts, or with a non-numeric size, the size is unknown and
                // the image falls back to a 300x300 box.
                if (arr.size == 3 && arr[1].toIntOrNull() != null && arr[2].toIntOrNull() != null) {
                    val width = arr[1].toInt()
                    val height = arr[2].toInt()
                    // Wide images are scaled down to 300 wide while keeping the aspect ratio with
                    // integer division; for example, 600 by 400 gives 300 by 200 (300*400/600). An
                    // image 300 wide or narrower keeps its own size, and no division happens for a
                    // width of 0.
                    if (width > 300) {
                        lp.width = 300
                        lp.height = 300 * height / width
                    } else {
                        lp.width = width
                        lp.height = height
                    }
                } else {
                    lp.width = 300
                    lp.height = 300
                }
                image.layoutParams = lp
                GlideUtil.loadImage(context, item.text, image)
                image.setOnClickListener {
                    // The preview takes the top activity from ActivityUtil as its context and
                    // hides the download button. The long-press handler returns true so the press
                    // is marked as handled.
                    ImagePreview.getInstance().setShowDownButton(false).setContext(ActivityUtil.getInstance().getTopActivity() as Activity).setImage(item.text).setBigImageLongClickListener { activity, view, position ->
                        util.ImageLong(activity, item.text)
                        true
                    }
                            .start()
                }
            } else {
                text.visibility = View.VISIBLE
                image.visibility = View.GONE
                text.text = "该条可能已被删除"
            }
        } else if (item.textType == "video") {
            // A video row uses the image view as its thumbnail and keeps the play overlay visible
            // on top of it.
            play_video.visibility = View.VISIBLE
            image.visibility = View.VISIBLE
            text.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            if (!util.isEmpty(item.text)) {
                val lp = image.layoutParams
                lp.width = 300
                lp.height = 300
                image.layoutParams = lp
                // The thumbnail is loaded from the payload string with "img" appended, while the
                // player receives the unchanged string.
                GlideUtil.loadImage(context, item.text + "img", image)
                image.setOnClickListener {
                    val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                    intent.putExtra("url", item.text)
                    context.startActivity(intent)
                }
            } else {
                text.visibility = View.VISIBLE
                image.visibility = View.GONE
                play_video.visibility = View.GONE
                text.text = "该条可能已被删除"
            }
        } else if (item.textType == "voice") {
            voiceBtn.visibility = View.VISIBLE
            text.visibility = View.GONE
            play_video.visibility = View.GONE
            image.visibility = View.GONE
            if (!util.isEmpty(item.text)) {
                // Only the second underscore-separated part is passed as the duration; with no
                // underscore the duration is left unset, but the URL is still set.
                val arr = item.text.split("_")
                if (arr.size > 1) {
                    voiceBtn.setDuration(arr[1])
                }
                voiceBtn.setUrl(item.text)
            } else {
                text.visibility = View.VISIBLE
                voiceBtn.visibility = View.GONE
                text.text = "该条可能已被删除"
            }
        } else {
            // This branch covers unknown types and a null textType, so a subject notice shows the
            // fallback message here.
            text.visibility = View.VISIBLE
            image.visibility = View.GONE
            play_video.visibility = View.GONE
            voiceBtn.visibility = View.GONE
            text.text = "该条可能已被删除"
        }
        // The listener is registered on the whole row and captures this item, so calling setData
        // again replaces it.
        setOnClickListener {
            if (item.textType == null) {
                val intent = Intent(context, SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", item.subjectId)
                intent.putExtra("type", "subject")
                context.startActivity(intent)
            } else {
                val intent = Intent(context, SubjectDetailActivity::class.java)
                intent.putExtra("type", "argument")
                intent.putExtra("argumentId",
                        if (item.argumentId != 0) item.argumentId else item.argumentRId)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Only calls the superclass implementation and adds no behavior of its own.
     */
    override fun destroyDrawingCache() {
        super.destroyDrawingCache()
    }


}
