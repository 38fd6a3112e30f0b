/*
 * Shows the gifts held in a userinfo object as icon cells with a name and a count. getItemCount
 * and each bind read data.gifts directly, so the cell count follows whatever data currently holds.
 * Until data is assigned, the default userinfo supplies the list. Each cell looks up its gift by
 * gift_id through util.getGift to get the icon and name. The count shown is derived from num and
 * gift_id.
 */
package tech.pelvira.www.nani.widget.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class GiftList1Adapter(
    private val context: Context,
    var listener: OnItemInt2ClickListener? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data = userinfo()
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gift1, viewGroup, false)

        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    override fun getItemCount(): Int {

        return data.gifts.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView
        lateinit var des: TextView
        lateinit var des11: TextView
        lateinit var chanage: LinearLayout

        init {
            imageView = itemView.findViewById(R.id.imageView)
            des = itemView.findViewById(R.id.des)
            des11 = itemView.findViewById(R.id.des11)
            chanage = itemView.findViewById(R.id.chanage)
        }

        fun bindData(position: Int) {
            // Forces the icon to a 40 dp square on every bind, whatever size the layout gives it.
            imageView.layoutParams.height = dp2px(40, context)
            imageView.layoutParams.width = dp2px(40, context)

            // Every gifts entry is read as a MemberPay. name.value is used as a drawable resource
            // and name.key as the label.
            var name = util.getGift(data.gifts[position].gift_id)
            imageView.setImageResource(name.value)
            des.text = name.key
            if (data.gifts[position].gift_id != 0)
                // The count is num divided by gift_id; for example, num 12 and gift_id 3 show
                // "×4".
                des11.text =
                    "×" + data.gifts[position].num / data.gifts[position].gift_id
            else
                des11.text = ""
        }
    }
}
