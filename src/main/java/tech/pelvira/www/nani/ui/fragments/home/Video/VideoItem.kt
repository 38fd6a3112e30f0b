/*
 * Shows one video article as a row. It inflates its own layout, and setData fills in the title,
 * thumbnail, author head and nickname from an Article, then makes the thumbnail open a player
 * screen. setData looks up its child views by id on every call, so it can be called again when the
 * view is reused for another article.
 */
package tech.pelvira.www.nani.ui.fragments.home.Video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class VideoItem : RelativeLayout {
    /**
     * Every constructor inflates video_item into this view, so the children that setData finds by
     * id exist whichever constructor runs.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.video_item, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.video_item, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs) {
        View.inflate(context, R.layout.video_item, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(item: Article) {
        findViewById<MyTextView>(R.id.titles).setText(item.title)

        // The thumbnail URL is the article content with UrlList.VIDEOATTR appended. The click
        // handler below passes content alone as the video url.
        GlideUtil.loadImage(context,item.content+ UrlList.VIDEOATTR,findViewById<ImageView>(R.id.image))

        findViewById<Head>(R.id.head).setData(item.head)
        findViewById<Head>(R.id.head).setMemberId(item.member_id)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId)

        findViewById<NickName>(R.id.nickname).setText(item.nickname,item.level,item.role,item.membership)
        findViewById<ImageView>(R.id.image).setOnClickListener {
            // Tapping the image starts JiaoZiVideoPlayActivity with the url extra set to
            // item.content.
            val intents = Intent(this@VideoItem.context, JiaoZiVideoPlayActivity::class.java)
            intents.putExtra("url",item.content)
            context.startActivity(intents)
        }

    }




}
