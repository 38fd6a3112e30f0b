/*
 * Shows MemberPay gift entries in one row layout, in a send mode or a count mode chosen by isSend.
 * Each row looks up its text, extra value and image resource through util.getGift by gift_id. In
 * send mode the row's button passes the gift_id to the listener; otherwise the button is hidden
 * and a count is shown.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PopGiftAdapter(private val context: Context,var isSend:Boolean=false, private val listener: OnItemClickListener?=null):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var list: ArrayList<MemberPay> = arrayListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return recyclerViewHolder3(LayoutInflater.from(context).inflate(R.layout.pop_list_gift, viewGroup, false))
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder3).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returning the position makes every row its own view type, so holders are not recycled across
     * positions; onCreateViewHolder ignores the type and inflates the same layout each time.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder3(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val num: MyTextView =itemView.findViewById(R.id.num)
        private val count: MyTextView =itemView.findViewById(R.id.count)
        private val sendBtn: MyTextView =itemView.findViewById(R.id.sendBtn)
        private val des: MyTextView =itemView.findViewById(R.id.des)
        private val imageView: ImageView =itemView.findViewById(R.id.imageView)
        fun bindData(position: Int) {
            val memberPay=list[position]
            val value=util.getGift(memberPay.gift_id)
            if(isSend){
                num.visibility=View.GONE
                count.visibility=View.GONE
                // The listener is optional; with none given, a tap does nothing.
                sendBtn.setOnClickListener {
                  listener?.onclick("",memberPay.gift_id)
                }
                des.text=value.key+"/"+value.extra+"论否币"
            }else{
                // The count is num divided by gift_id, e.g. num 30 with gift_id 5 shows 6.
                num.text=(memberPay.num/memberPay.gift_id).toString()
                sendBtn.visibility=View.GONE
                des.text=value.key
            }


            imageView.setImageResource(value.value)

        }
    }

}
