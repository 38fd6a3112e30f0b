/*
 * Shows selectitem entries as icon-and-text rows and reports the tapped position through
 * OnItemIntClickListener. Each bind applies fontSize, sets the item's image resource with 5 dp
 * padding on every side, and sets its text. The row count is exactly the list size, and the list
 * is a public var that callers may replace.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.utils.dp2px

/**
 * fontSize goes through TextView's textSize setter, which treats the value as scaled pixels, so 14
 * means 14 sp.
 */
class GridPopListAdapter(
    private val context: Context,  var list: ArrayList<selectitem>, var listener: OnItemIntClickListener,val fontSize:Float=14f
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_pop, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imageView = itemView.findViewById<ImageView>(R.id.imageView)
        var des = itemView.findViewById<TextView>(R.id.des)
        var chanage = itemView.findViewById<LinearLayout>(R.id.chanage)

        fun bindData(position: Int) {
            des.textSize=fontSize
            imageView.setImageResource(list[position].image)
            // Converting 5 dp to pixels on each bind keeps the icon padding consistent across
            // screen densities.
            val p=dp2px(5,context)
            imageView.setPadding(p,p,p,p)
            des.text = list[position].text
            // The listener receives the position that was captured when this row was bound.
            itemView.setOnClickListener {
                listener?.onclick(position)
            }
        }
    }
}
