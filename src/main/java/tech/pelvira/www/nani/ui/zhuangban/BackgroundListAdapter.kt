/*
 * Binds BackImg entries to item_img rows that show a name, an image, a price and a membership
 * label, and a tap on a row reports its position to the listener. Depending on the entry's type,
 * the image comes either from a URL through GlideUtil or from a drawable looked up by name. The
 * price text is settled in steps: the item's membership tier and the current user's membership
 * come first, then a gold7 of zero overrides all of that with an event label and hides the coin
 * icon.
 */
package tech.pelvira.www.nani.ui.zhuangban

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.utils.GlideApp
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.MyTextView

class BackgroundListAdapter(
    private val context: Context,
    var list: ArrayList<BackImg>,
    var listener: OnItemStatusClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_img, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var goldImg: ImageView
        lateinit var imageView: ImageView
        lateinit var name: MyTextView
        lateinit var gold: MyTextView
        lateinit var memberS: MyTextView

        init {
            goldImg = itemView.findViewById(R.id.goldImg)
            imageView = itemView.findViewById(R.id.imageView)
            name = itemView.findViewById(R.id.name)
            gold = itemView.findViewById(R.id.gold)
            memberS = itemView.findViewById(R.id.memberS)
        }

        fun bindData(pos: Int) {
            // The listener receives the position captured when the row was bound, not the position
            // at tap time.
            itemView.setOnClickListener {
                listener.onclick(pos)
            }
            name.text = list[pos].name

            imageView.visibility = View.VISIBLE
            // Types 2 to 5 name a bundled drawable resource; other types carry an image URL
            if (list[pos].type != 2 && list[pos].type != 3 && list[pos].type != 4 && list[pos].type != 5) {
                GlideUtil.loadImage(context, list[pos].url, imageView, false)
            } else {
                // getIdentifier resolves the name held in url among this package's drawables and
                // returns 0 when no drawable has that name.
                val identifier: Int = context.getResources().getIdentifier(
                    list[pos].url,
                    "drawable",
                    context.getPackageName()
                )

                GlideApp.with(context).load(identifier).into(imageView)
            }
            // Any memberShip of 1 or more shows the tier label. A memberShip of 1, 2 or 3 each
            // picks its own text, while 0 or below hides the label and shows gold7 as the price.
            if (list[pos].memberShip >= 1) {
                memberS.visibility = View.VISIBLE
                if (list[pos].memberShip == 1) {
                    memberS.text = "月度会员免费"
                } else if (list[pos].memberShip == 2) {
                    memberS.text = "季度会员免费"
                } else if (list[pos].memberShip == 3) {
                    memberS.text = "年度会员免费"
                }

                // Only a user membership of exactly 1 shows 0 on member items. For example, gold7
                // 50 with a user membership of 2 shows 50.
                if (AppApplication.userinfo.membership == 1) {
                    gold.text = "0"
                } else {
                    gold.text = list[pos].gold7.toString()
                }

            } else {
                memberS.visibility = View.GONE
                gold.text = list[pos].gold7.toString()
            }

            // This runs last, so it overrides the price set above. A gold7 of 0 shows the event
            // text and hides the coin icon whatever the membership. Any other value shows the icon
            // again, which a recycled row needs if it was hidden earlier.
            if (list[pos].gold7 == 0) {
                gold.text = "活动获得"
                goldImg.visibility = View.GONE
            } else {
                goldImg.visibility = View.VISIBLE
            }
        }
    }
}
