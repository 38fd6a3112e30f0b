/*
 * Shows a RecyclerView list of BackImg items, each row with an image, a name, an optional
 * membership label and a price. The image source depends on the item's type: types 2 to 5 resolve
 * the url as a drawable name, and any other type loads the url through GlideUtil. The price text
 * is decided in two passes. The membership branch sets it first, then a gold7 of 0 overrides it. A
 * row click reports its position to the listener.
 */
package tech.pelvira.www.nani.zhuangban

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.MyTextView

/**
 * list and listener are public vars, and getItemCount reads list.size on each call, so a caller
 * that swaps or edits the list must notify the adapter itself.
 */
class BackgroundListAdapter(private val context: Context, var list: ArrayList<BackImg>, var listener: OnItemStatusClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int = list.size

    /**
     * The five views are looked up once per holder in init, so bindData only assigns values to
     * them.
     */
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

        fun bindData(position: Int) {
            // The listener receives the position captured at bind time, not the BackImg itself.
            itemView.setOnClickListener {
                listener.onclick(position)
            }
            name.text = list[position].name
            imageView.visibility = View.VISIBLE
            if (list[position].type == 2 || list[position].type == 3 || list[position].type == 4 || list[position].type == 5) {
                // these types name a bundled drawable resource
                val resourceId = context.resources.getIdentifier(list[position].url, "drawable", context.packageName)
                // getIdentifier returns 0 when the url names no drawable in this package.
                Glide.with(context).load(resourceId).into(imageView)
            } else {
                GlideUtil.loadImage(context, list[position].url, imageView, false)
            }
            // A memberShip of 1, 2 or 3 picks the label. For example, memberShip 2 with gold7 50
            // shows jiduhuiyuanmianfei and a price of "50", unless the user's membership is 1.
            if (list[position].memberShip>=1) {
                memberS.visibility = View.VISIBLE
                if (list[position].memberShip == 1) {
                    memberS.text = context.getString(R.string.yueduhuiyuanmianfei)
                } else if (list[position].memberShip  == 2) {
                    memberS.text = context.getString(R.string.jiduhuiyuanmianfei)
                } else if (list[position].memberShip  == 3) {
                    memberS.text = context.getString(R.string.nianduhuiyuanmianfei)
                }
                // A user whose membership is 1 sees "0" for every member item, whatever that
                // item's memberShip level.
                if (AppApplication.userinfo.membership==1){
                    gold.text = "0"
                }else{
                    gold.text = list[position].gold7.toString() + ""
                }

            } else {
                memberS.visibility = View.GONE
                gold.text = list[position].gold7.toString() + ""
            }
            // This check runs after the membership branch, so gold7 == 0 replaces any price set
            // above, including "0", with huodonghuode and hides the coin icon.
            if (list[position].gold7 == 0) {
                gold.text = context.getString(R.string.huodonghuode)
                goldImg.visibility = View.GONE
            } else {
                // The icon is made visible again here because a recycled holder may still carry
                // GONE from an earlier row.
                goldImg.visibility = View.VISIBLE
            }
        }
    }


}
