/*
 * Shows one saved collection entry: an optional title, a formatted creation time and, depending on
 * the entry's type, either an image or a link button. Tapping the image opens a full-screen
 * preview, and tapping the link button opens WebActivity.
 */
package tech.pelvira.www.nani.ui.collections

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cc.shinichi.library.ImagePreview

import kotlinx.android.synthetic.main.collection_item.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil

class CollectionItemView : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.collection_item, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.collection_item, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.collection_item, this)
    }

    /**
     * Only the types "image" and "url" change which of head_img and linkBtn is visible. Any other
     * type leaves both views and their click listeners as they already were.
     */
    fun setData(item: Collections) {
        // A blank title sets the title view to GONE, so it takes up no space in the layout.
        if (item.title == ""){
            titles.visibility = View.GONE
        }else{
            titles.visibility = View.VISIBLE
            titles.text = item.title
        }
        time.text = TimeUtil.getTimeFormatText(item.created)


        if(item.type == "image"){
            head_img.visibility = View.VISIBLE
            linkBtn.visibility = View.GONE
            GlideUtil.loadImage(context,item.content,head_img)

            head_img.setOnClickListener {
                // The preview is started from the top activity taken from ActivityUtil rather than
                // from this view's context, with the download button hidden.
                ImagePreview
                    .getInstance()
                    .setShowDownButton(false)
                    .setContext(ActivityUtil.getInstance().topActivity as Activity)
                    .setImage(item.content).start()
            }
        }else if (item.type == "url"){
            head_img.visibility = View.GONE
            linkBtn.visibility = View.VISIBLE
            linkBtn.setOnClickListener {
                val intent = Intent(context, WebActivity::class.java)
                // item.content is passed as the page address under the "url" extra.
                intent.putExtra("type","网页")
                intent.putExtra("url",item.content)
                context.startActivity(intent)
            }
        }

    }
}
