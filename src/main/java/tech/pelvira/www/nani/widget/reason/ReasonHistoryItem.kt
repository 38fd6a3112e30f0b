/*
 * Binds one reason record into the item_history_reason layout, which each constructor inflates.
 * setData fills the head, nickname, time and like button, then shows either the argument label or
 * the challenge label depending on type. textType decides which of the text, the image and the
 * play overlay are visible. Image and video entries both load into the same ImageView, and tapping
 * it opens a full preview or the video player.
 */
package tech.pelvira.www.nani.widget.reason

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cc.shinichi.library.ImagePreview

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LikeButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class ReasonHistoryItem : RelativeLayout {
    /**
     * Each constructor inflates the same layout into this view, so setData can look up its
     * children by id.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.item_history_reason,this)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.item_history_reason,this)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.item_history_reason,this)
    }
    override fun destroyDrawingCache() {
        super.destroyDrawingCache()

    }

    /**
     * nickname must be non-null, or the !! throws here. text must be non-null for the image and
     * video cases.
     */
    fun setData(item: reason){
        var name = findViewById<NickName>(R.id.nickname)
        name.setText(item.nickname!!,item.level,item.role,item.membership)
        findViewById<MyTextView>(R.id.time).text = TimeUtil.getTimeFormatText(item.createTime)
        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId)

        findViewById<Head>(R.id.head).setData(item.head)

        // The like endpoint is REASONLIKE, a slash, then the item id.
        findViewById<LikeButton>(R.id.like_btn).setUrl(UrlList.REASONLIKE+"/"+item.id)
        findViewById<LikeButton>(R.id.like_btn).setLiked(item.isLiked)
        findViewById<LikeButton>(R.id.like_btn).setNums(item.likes)

        // Type 0 shows arguLabel with its layout text. Any other type shows disarguLabel, built
        // from reasonType or the fallback text when reasonType is null.
        if (item.type == 0){
            findViewById<MyTextView>(R.id.disarguLabel).visibility = View.GONE
            findViewById<MyTextView>(R.id.arguLabel).visibility = View.VISIBLE
        }else{
            findViewById<MyTextView>(R.id.disarguLabel).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.disarguLabel).text =  "因"+(if(item.reasonType == null) "无理由" else item.reasonType)+"质询"
            findViewById<MyTextView>(R.id.arguLabel).visibility = View.GONE
        }

        // A textType other than text, image or video leaves every visibility as it was.
        if (item.textType == "text"){
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image).visibility = View.GONE
            findViewById<ImageView>(R.id.play_video).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).text= item.text

        }else if (item.textType == "image"){
            findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<ImageView>(R.id.play_video).visibility = View.GONE
            // For images, text is the image URL itself. Splitting on "_" and "@" must give exactly
            // three parts, and parts 1 and 2 are read as width and height. A non-numeric part
            // takes the 300x300 box.
            var list = item.text!!.split("_","@")
            var lp = findViewById<ImageView>(R.id.image).layoutParams
            // For "u_600@400" the parts are ["u","600","400"]. Width 600 is over 300, so the box
            // becomes 300 by 300*400/600 = 200. For "u_200@100" the box stays 200 by 100, and the
            // height uses integer division.
            if (list.size == 3 && list[1].toIntOrNull() != null && list[2].toIntOrNull() != null){
                var width = Integer.parseInt(list[1])
                var height = Integer.parseInt(list[2])
                if (width > 300){
                    lp.width = 300
                    lp.height = (300 * height )/ width
                }else{
                    lp.width = width
                    lp.height = height
                }
            }else{
                lp.width = 300
                lp.height = 300
            }
            findViewById<ImageView>(R.id.image).layoutParams = lp
            GlideUtil.loadImage(getContext(),item.text!!,findViewById<ImageView>(R.id.image))
            // Previews the single image, and a long press passes the same URL to util.ImageLong.
            findViewById<ImageView>(R.id.image).setOnClickListener {
                ImagePreview
                    .getInstance()
                    .setShowDownButton(false)
                    .setContext(ActivityUtil.getInstance().getTopActivity() as Activity)
                    .setImage(item.text!!)
                    .setBigImageLongClickListener { context, view, position ->
                        util.ImageLong(context,item.text!!)
                        return@setBigImageLongClickListener true }
                    .start()
            }
        }else if (item.textType == "video"){
            findViewById<ImageView>(R.id.play_video).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.text).visibility = View.GONE

            var lp = findViewById<ImageView>(R.id.image).layoutParams
            // Videos use a fixed 300 by 300 box, and the thumbnail is loaded from the text with
            // "img" appended.
            lp.width = 300
            lp.height =  300
            findViewById<ImageView>(R.id.image).layoutParams = lp
            GlideUtil.loadImage(getContext(),item.text!!+"img",findViewById<ImageView>(R.id.image))

            // Tapping starts JiaoZiVideoPlayActivity with the raw text as "url", launched from
            // this view's own context.
            findViewById<ImageView>(R.id.image).setOnClickListener {
                val intent = Intent(getContext(), JiaoZiVideoPlayActivity::class.java)
                intent!!.putExtra("url",item.text)
                getContext().startActivity(intent)
            }

        }
    }
}
