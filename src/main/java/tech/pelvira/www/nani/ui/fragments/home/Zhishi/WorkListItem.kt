/*
 * Fills one work_item row from an Article: a cover loaded from head_img, the title, a price, and a
 * status marker shown for any nonzero status. A tap opens WebActivity, passing a type extra set to
 * the work label together with the article id.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhishi

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.work_item.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.GlideUtil

class WorkListItem : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.work_item, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.work_item, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.work_item, this)
    }

    fun setData(item: Article) {
        GlideUtil.loadImage(context, item.head_img, head_img)
        name.text = item.title
        // A gold of 0 shows the free label. Every other value, negative ones included, is shown as
        // the plain number.
        if (item.gold == 0) {
            gold.text = "免费"
        } else {
            gold.text = item.gold.toString()
        }

        // The listener is set again on every setData call, so a reused row opens the article it
        // was most recently bound to.
        setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "作品")
            intent.putExtra("articleId", item.id)
            context?.startActivity(intent)
        }
        if (item.status == 0) {
            status.visibility = View.GONE
        } else {
            status.visibility = View.VISIBLE
        }
    }
}
