/*
 * A RecyclerView adapter draws a card for each subject in the mutable list field. It uses one view
 * holder type inflated from card_item. Binding goes through the holder's bindData, which sets the
 * title, the participant count and a thumbnail chosen by content type. The holder also wires a
 * click that opens SubjectDetailActivity for that subject. Because holders are recycled, every
 * branch of bindData sets the video badge and the image, so nothing from a previous row shows
 * through.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.utils.GlideUtil

class HotListAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Callers replace or fill this list; getItemCount reads its size, and the RecyclerView only
     * redraws after a notify call.
     */
    var list : ArrayList<subject> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is passed so the card's layout params apply, and false leaves attaching to
        // the RecyclerView.
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.card_item, viewGroup, false)
        return  recyclerViewHolder(view)

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * An inner class, so bindData can read the adapter's list directly.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var head_img: ImageView = itemView.findViewById(R.id.head_img)
        var video: ImageView = itemView.findViewById(R.id.video)
        var titles: TextView = itemView.findViewById(R.id.titles)
        var yuedu: TextView = itemView.findViewById(R.id.yuedu)

        fun bindData(position: Int) {
            titles.text = list[position].title
            yuedu.text = "${list[position].canyus}人参与"
            // A video shows the badge and loads attachImg plus UrlList.VIDEOATTR; an image loads
            // only the first comma-separated entry, e.g. "x.png,y.png" gives "x.png".
            if (list[position].contentType.equals("video")) {
                video.visibility = View.VISIBLE
                GlideUtil.loadImage(itemView.context, list[position].attachImg + UrlList.VIDEOATTR, head_img)
            } else if (list[position].contentType.equals("image")) {
                video.visibility = View.GONE
                val imgs: List<String> = list[position].attachImg.split(",")
                if (imgs.isNotEmpty()) {
                    GlideUtil.loadImage(itemView.context, imgs[0], head_img)
                }
            } else {
                video.visibility = View.GONE
                // Clearing the drawable keeps a recycled holder from showing the previous row's
                // picture.
                head_img.setImageDrawable(null)
            }

            // A new listener replaces the old one on each bind; it captures the bound position and
            // reads list at click time.
            itemView.setOnClickListener {
                val intent = Intent(itemView.context, SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", list[position].id)
                itemView.context.startActivity(intent)
            }
        }
    }
}
