/*
 * A RecyclerView adapter that shows each tag in list as one inflated row with the tag text and an
 * add button, and reports taps to the listener by position. setList swaps the list by reference,
 * and each row reads the list when it is bound.
 */
package tech.pelvira.www.nani.publish.subject

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.tag
import tech.pelvira.www.nani.widget.MyTextView

class TagListAdapter(private val context: Context?, private val listener: OnItemIntClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This renames the property's generated JVM setter, which would otherwise have the same
     * signature, setList(ArrayList), as the explicit function below.
     */
    @set:JvmName("listValue")
    var list = ArrayList<tag>()

    fun setList(list: ArrayList<tag>) {
        this.list = list
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.tag_list, viewGroup, false)
        return recyclerViewHolder3(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder3).bindData(i)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Each position gets its own type, so a holder is only reused for the same position.
     * onCreateViewHolder ignores the type and always inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView
        private val add: MyTextView

        fun bindData(i: Int) {
            // Example: a tag of food is shown as #food.
            textView.text = "#" + list[i].tag
            add.setOnClickListener {
                // The listener gets the position fixed at bind time, not the tag itself.
                listener.onclick(i)
            }
        }

        init {
            textView = itemView.findViewById(R.id.text)
            add = itemView.findViewById(R.id.addBtn)
        }
    }
}
