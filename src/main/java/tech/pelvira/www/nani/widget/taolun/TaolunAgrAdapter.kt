/*
 * Vote buttons for a discussion. The item count comes from chanageData: two sides (正方/反方) when
 * type is 0, otherwise saizhi * 2 numbered entries. Each bound item starts grey with its label,
 * adds the vote total from the toupiao entry whose type equals position + 1, and turns blue when
 * maxItem's type equals position + 1. A click reports its position to listener. The setters only
 * store the new data and do not notify the adapter, so the caller must trigger a refresh.
 */
package tech.pelvira.www.nani.widget.taolun

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.toupiao

class TaolunAgrAdapter(var chanageData: chanage, private val listener :OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The JvmName renames the generated setter, so it does not clash on the JVM with the explicit
     * setToupiao of the same signature.
     */
    @set:JvmName("toupiaoValue")
    var toupiao: ArrayList<toupiao> = arrayListOf()

    fun setToupiao(toupiao: ArrayList<toupiao>) {
        this.toupiao = toupiao
    }

    @set:JvmName("maxItemValue")
    var maxItem: toupiao = toupiao()

    fun setMaxItem(maxItem: toupiao) {
        this.maxItem = maxItem
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.taolun_agr, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    /**
     * For example, saizhi = 3 gives 6 items, labelled 1号 to 6号.
     */
    override fun getItemCount(): Int {
        return if (chanageData.type == 0)
            2
        else
            chanageData.saizhi * 2
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(position: Int) {
            // The grey background is reset first because a recycled holder may still be blue from
            // another position.
            textView.setBackgroundResource(R.drawable.button_grey_corner)
            if (chanageData.type == 0)
                if (position == 0)
                    textView.text = "正方"
                else
                    textView.text = "反方"
            else
                textView.text = "${position + 1}号"
            toupiao.forEach {
                // Vote types are 1-based, so type 2 labels position 1. If several entries share a
                // type, the last one wins.
                if (it.type - 1 == position)
                    if (chanageData.type == 0)
                        if (position == 0)
                            textView.text = "正方/${it.total}票"
                        else
                            textView.text = "反方/${it.total}票"
                    else
                        textView.text = "${position + 1}号/${it.total}票"
            }
            if (maxItem.type - 1 == position)
                textView.setBackgroundResource(R.drawable.button_blue_corner)
            textView.setOnClickListener {
                listener.onclick("",position)
            }
        }

        /**
         * This property is initialised when the holder is constructed, so it is set before
         * bindData runs.
         */
        var textView : TextView = itemView.findViewById(R.id.text)
    }

}
