/*
 * Shows each selectitem as an inflated item_pop row with an image and text, and reports a tap by
 * passing the row's position to an OnItemIntClickListener. The secondary constructor wraps a
 * two-argument lambda in such a listener. That listener looks up the tapped item when the tap
 * happens. Holders find their views once, in init. bindData then sets the text size, image,
 * padding and text for each position.
 */
package tech.pelvira.www.nani.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.utils.dp2px

class GridPopListAdapter(
    private val context: Context,
    var list: ArrayList<selectitem> ,
    var listener: OnItemIntClickListener,
    val fontSize: Float = 14f
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The form the personal room's share sheet uses: the tapped position and its item. */
    constructor(context: Context, list: ArrayList<selectitem>, onItemClick: (Int, selectitem) -> Unit) :
        this(context, list, object : OnItemIntClickListener {
            // id is the tapped position. list[id] indexes the list object that was passed to this
            // constructor.
            override fun onclick(id: Int) = onItemClick(id, list[id])
        })

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated against the parent but not attached to it, so the RecyclerView adds
        // it itself and the parent still shapes its layout params.
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_pop, viewGroup, false)
        return recyclerViewHolder(itemView)
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView;
        lateinit var des: TextView;
        lateinit var chanage: LinearLayout;

        init {
            imageView = itemView.findViewById(R.id.imageView) as ImageView
            des = itemView.findViewById(R.id.des) as TextView
            chanage = itemView.findViewById(R.id.chanage) as LinearLayout

        }

        fun bindData(position: Int) {
            // setTextSize(Float) reads the value as scaled pixels, so the default of 14 means
            // 14sp.
            des.setTextSize(fontSize)
            imageView.setImageResource(list.get(position).image);
            // Gives 5dp of padding on every side, converted for the screen density on each bind.
            imageView.setPadding(
                dp2px(5, context),
                dp2px(5, context),
                dp2px(5, context),
                dp2px(5, context)
            )
            des.setText(list.get(position).text)
            // position is captured at bind time, so a tap reports the index the row had when it
            // was last bound.
            itemView.setOnClickListener {
                listener.onclick(position)
            }

        }

    }

}
