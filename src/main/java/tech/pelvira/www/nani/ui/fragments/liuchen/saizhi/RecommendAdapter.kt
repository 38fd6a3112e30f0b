/*
 * A RecyclerView adapter over a list of saizhi that inflates item_liuchen for each row. Each row
 * is filled with the role count, the player count, the name and an image. Taps go to one
 * OnItemClickListener along with an action code: 0 for the whole row, 1 for the caiyong view, 2
 * for the jishiqi view. getItemCount reads the current size of data each time it is called.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class RecommendAdapter(private val context: Context?, var data: ArrayList<saizhi>, val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        /**
         * int carries the action code: 0 for a row tap, 1 for caiyong, 2 for jishiqi.
         */
        fun onclick(item: saizhi, int: Int)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_liuchen, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * The cast holds because onCreateViewHolder only ever creates recyclerViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }


    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var renshu: MyTextView = itemView.findViewById(R.id.renshu)
        var roles:MyTextView =itemView.findViewById(R.id.roles)
        var name: MyTextView = itemView.findViewById(R.id.name)
        var caiyong: MyTextView =itemView.findViewById(R.id.caiyong)
        var jishiqi: MyTextView =itemView.findViewById(R.id.jishiqi)
        var attachImg:ImageView = itemView.findViewById(R.id.attachImg)

        fun bindData(position: Int){
            // For example, roles 3 and renshu 5 display as "3角色" and "5人".
            roles.text = "${data[position].roles}角色"
            renshu.text="${data[position].renshu}人"
            name.text = data[position].name
            // Both branches set visibility, so a recycled row never keeps the previous item's
            // state; only caiyong == 1 hides the button.
            if(data[position].caiyong==1){
                caiyong.visibility=View.GONE
            }else{
                caiyong.visibility=View.VISIBLE
            }
            // All three listeners are replaced on every bind, so a reused view reports the item it
            // was last bound to.
            caiyong.setOnClickListener {
                listener?.onclick(data[position],1)
            }
            jishiqi.setOnClickListener {
                listener?.onclick(data[position],2)
            }
            itemView.setOnClickListener{
                listener?.onclick(data[position],0)
            }
            // An empty attachImg falls back to the bundled custom drawable; otherwise GlideUtil
            // loads the image into the view.
            if(util.isEmpty(data[position].attachImg)){
                attachImg.setImageResource(R.drawable.custom)
            } else{
                GlideUtil.loadImage(itemView.context,data[position].attachImg,attachImg,false)
            }
        }
    }
}
