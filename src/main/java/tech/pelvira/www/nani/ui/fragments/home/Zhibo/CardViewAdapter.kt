/*
 * A ViewPager adapter shows one card per subject in the list, building each page when the pager
 * asks for it and removing it when the pager discards it. instantiateItem inflates the card, fills
 * the title and participant count, and picks a thumbnail by content type. It then attaches the
 * view to the container and returns that same view as the page key. Tapping a card opens
 * SubjectDetailActivity with that subject's id.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.utils.GlideUtil

class CardViewAdapter(var context: Context, var list: ArrayList<subject>) : PagerAdapter() {
    /**
     * The key returned by instantiateItem is the page view itself, so a view matches a page only
     * when it equals that key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With a null root, the layout's own root layout_* attributes are not applied; the pager
        // sizes the page instead.
        val itemView = LayoutInflater.from(context).inflate(R.layout.zhishi_item, null)
        val head_img: ImageView = itemView.findViewById(R.id.head_img)
        val video: ImageView = itemView.findViewById(R.id.video)
        val titles: TextView = itemView.findViewById(R.id.titles)
        val line: View = itemView.findViewById(R.id.line)
        val yuedu: TextView = itemView.findViewById(R.id.yuedu)
        line.visibility = View.GONE
        titles.text = list[position].title
        yuedu.text = "${list[position].canyus}人参与"
        // For a video, the thumbnail URL is attachImg with UrlList.VIDEOATTR appended; for an
        // image, attachImg is read as a comma-separated list and only the first entry is shown, so
        // "a.jpg,b.jpg" loads "a.jpg".
        if (list[position].contentType.equals("video")) {
            video.visibility = View.VISIBLE
            val url: String = list[position].attachImg
            GlideUtil.loadImage(itemView.context, url + UrlList.VIDEOATTR, head_img)
        } else if (list[position].contentType.equals("image")) {
            video.visibility = View.GONE
            val imgs: List<String> = list[position].attachImg.split(",")
            // split always returns at least one element, so an empty attachImg passes the empty
            // string on to the loader.
            if (imgs.isNotEmpty()) {
                GlideUtil.loadImage(itemView.context, imgs[0], head_img)
            }
        } else {
            video.visibility = View.GONE
            // Any other content type gets no thumbnail and no video badge.
            head_img.setImageDrawable(null)
        }
        itemView.setOnClickListener {
            val intent = Intent(itemView.context, SubjectDetailActivity::class.java)
            // The listener reads list[position] when tapped, so it uses the list's contents at
            // click time.
            intent.putExtra("subjectId", list[position].id)
            itemView.context.startActivity(intent)
        }
        // The page must be attached here before it is returned, because destroyItem later removes
        // this same view.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
