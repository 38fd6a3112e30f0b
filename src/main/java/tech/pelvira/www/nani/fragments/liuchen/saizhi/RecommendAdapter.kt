/*
 * Shows saizhi records as rows in a RecyclerView and reports taps to the OnItemClickListener given
 * at construction. onCreateViewHolder inflates item_liuchen, and onBindViewHolder hands the
 * position to recyclerViewHolder.bindData, which reads that record from the shared data list. The
 * row count comes from data.size, so the list and the shown rows must change together. Each bind
 * sets the click handlers again, so a tap passes the record for that bind's position.
 */
package tech.pelvira.www.nani.fragments.liuchen.saizhi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class RecommendAdapter(private val context:Context?, var data:ArrayList<saizhi>, val listener: RecommendAdapter.OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still gives the row its layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_liuchen, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates recyclerViewHolder.
        val recyclerViewHolder = viewHolder as recyclerViewHolder
        recyclerViewHolder.bindData(position)
    }

    // type: 0 = whole item, 1 = caiyong button, 2 = jishiqi button
    interface OnItemClickListener {
        fun onclick(item: saizhi, type:Int)
    }


    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var renshu: MyTextView = itemView.findViewById(R.id.renshu)
        var roles: MyTextView = itemView.findViewById(R.id.roles)
        var name: MyTextView = itemView.findViewById(R.id.name)
        var caiyong: MyTextView = itemView.findViewById(R.id.caiyong)
        var jishiqi: MyTextView = itemView.findViewById(R.id.jishiqi)
        var attachImg: ImageView = itemView.findViewById(R.id.attachImg)

        fun bindData(position: Int) {
            // For example, a roles value of 5 gives "5 " followed by the jiaose string.
            roles.text = data[position].roles.toString() + " " +itemView.context.getString(R.string.jiaose)
            renshu.text = data[position].renshu.toString()
            name.text = data[position].name

            // Both branches set visibility because a recycled row keeps the last record's state:
            // caiyong 1 hides the button, and any other value shows it.
            if(data[position].caiyong == 1)
                caiyong.visibility = View.GONE
            else
                caiyong.visibility = View.VISIBLE
            caiyong.setOnClickListener {
                listener?.onclick(data[position], 1)
            }
            jishiqi.setOnClickListener {
                listener?.onclick(data[position], 2)
            }
            itemView.setOnClickListener{
                listener?.onclick(data[position], 0)
            }

            // An empty attachImg falls back to the custom drawable, so a reused row does not keep
            // an earlier row's image.
            if(util.isEmpty(data[position].attachImg)){
                attachImg.setImageResource(R.drawable.custom)
            }else
                GlideUtil.loadImage(itemView.context, data[position].attachImg, attachImg, false)
        }
    }
}
