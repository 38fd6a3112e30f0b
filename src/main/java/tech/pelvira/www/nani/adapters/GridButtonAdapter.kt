/*
 * Renders each keyvalues entry as a rounded MyTextView button that shows its key, and reports taps
 * as key and position to the optional listener. Each holder styles and sizes its button once, when
 * it is created. bindData then sets only the text and the click handler, so recycled buttons keep
 * their look and size.
 */
package tech.pelvira.www.nani.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.MyTextView

class GridButtonAdapter(
    private val context: Context,
    val list: List<keyvalues>,
    private val listener: OnItemClickListener? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This local shadows the adapter's context for building the view. The holder's init still
        // converts dp with the constructor's context.
        val context=viewGroup.context;

        return recyclerViewHolder(MyTextView(context))

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as GridButtonAdapter.recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var btn: MyTextView
        init {
            btn = itemView as MyTextView
            btn.setBackgroundResource(R.drawable.light_blue_corner_25)
            // The button fills the width and is 40dp high, with 5dp gaps on the left and top and
            // none on the right or bottom.
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(40, context)
            )
            params.setMargins(dp2px(5, context), dp2px(5, context), 0, 0)
            btn.layoutParams = params
        }
        fun bindData(position: Int) {
            btn.text = list.get(position).key
            // The listener is read when the button is clicked; if it is null, taps do nothing. The
            // position reported is the one captured when the row was bound.
            btn.setOnClickListener {
                listener?.onclick(list[position].key,position)
            }
        }

    }



}
