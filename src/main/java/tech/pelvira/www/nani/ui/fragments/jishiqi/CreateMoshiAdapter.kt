/*
 * Drives a RecyclerView that places a list of item views between fixed rows: a timer button at
 * position 0, a panel for the chosen saizhi at position 1, one row per list item, then an add
 * button and an end label. getItemViewType turns each position into a code, and onCreateViewHolder
 * builds the matching view from that code. onBindViewHolder refreshes only the add button and the
 * saizhi panel. The owner fills list and chooseSaizhi, then notifies the adapter.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.ui.fragments.publishSub.saizhi.CreateLiuchenItem
import tech.pelvira.www.nani.utils.dp2px

class CreateMoshiAdapter(val context: Context, val listener: OnItemClickListener?,private val listener1: OnItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry is used directly as its row's view, and its adapter position is its list index
     * plus 2.
     */
    var list: ArrayList<CreateLiuchenItem> = arrayListOf()
    /**
     * Read only when row 1 is bound, so a new value shows only after that row is rebound; null
     * hides the panel's title and content.
     */
    var chooseSaizhi:saizhi?=null

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(p1: Int ) {

        }

    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView: ImageView = itemView.findViewById(R.id.add)

        fun bindData() {
            textView.setOnClickListener {
                // The check is size >= 20, so a click is not forwarded once 20 items exist.
                if (list.size >= 20) {
                    val toast = Toast.makeText(context, "流程不超过20个", Toast.LENGTH_SHORT)
                    toast.show()
                    return@setOnClickListener
                }
                // The current size is passed as a string, which equals the list index the next
                // item would take; with 3 items the listener receives "3".
                listener?.onclick(list.size.toString())
            }

        }

    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class recyclerViewHolder4(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(p1: Int) {

        }

    }

    inner class recyclerViewHolder5(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var title: TextView = itemView.findViewById(R.id.title)
        private var content: TextView = itemView.findViewById(R.id.content)

        fun bindData() {
            if(chooseSaizhi==null)
            {
                title.visibility=View.GONE
                content.visibility=View.GONE
            }else
            {

                title.visibility=View.VISIBLE
                content.visibility=View.VISIBLE
                title.text=chooseSaizhi?.name
                content.text=chooseSaizhi?.des
            }

        }

    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val recyclerViewHolder: RecyclerView.ViewHolder
        recyclerViewHolder = if (i == 105) {
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(50, context)
                )
            layoutParams.gravity = Gravity.CENTER
            layoutParams.marginStart = dp2px(15, context)
            layoutParams.topMargin = dp2px(15, context)
            layoutParams.marginEnd = dp2px(15, context)
            textView.layoutParams = layoutParams
            textView.paint.isFakeBoldText = true
            textView.text = "大赛计时器"
            textView.background = context.getDrawable(R.drawable.chat_blue_corner)
            textView.setTextColor(context.resources.getColor(R.color.colorBlue))
            // Clicks on the timer row go to listener1, while listener handles only the add button.
            textView.setOnClickListener { listener1?.onclick("", 0) }
            recyclerViewHolder4(textView)

        }
        else if (i == 102) {
            val layoutInflater = LayoutInflater.from(viewGroup.context)!!
            val view =
                layoutInflater.inflate(R.layout.addmore, viewGroup, false)
            recyclerViewHolder2(view)
        }
        else if (i == 104) {
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(40, context)
                )
            textView.layoutParams = layoutParams
            textView.text = "流程结束"
            recyclerViewHolder(textView)
        }
        else if (i == 100) {
            val layoutInflater = LayoutInflater.from(viewGroup.context)!!
            val view =
                layoutInflater.inflate(R.layout.custom_liuchen, viewGroup, false)
            recyclerViewHolder5(view)
        }
        else {
            // For list rows the view type is the position itself, so i - 2 turns it back into the
            // list index; for example, position 2 maps to list[0]. Each such row has its own type,
            // so no holder is shared between items.
            val creatliuchenItem = list.get(i - 2)
            recyclerViewHolder3(creatliuchenItem)
        }
        return recyclerViewHolder

    }

    /**
     * Only the add button and the saizhi panel need binding, since the other rows are fixed when
     * they are created or are the item views themselves.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (getItemViewType(i) == 102) {
            (viewHolder as recyclerViewHolder2).bindData()
        } else if (getItemViewType(i) == 100) {
            (viewHolder as recyclerViewHolder5).bindData()
        }

    }

    /**
     * The order of checks matters because positions 0 and 1 are tested first, so with an empty
     * list positions 2 and 3 become 102 and 104. With 3 items the types are 105, 100, 2, 3, 4, 102
     * and 104.
     */
    override fun getItemViewType(position: Int): Int {
        var position = position
        if (position == 0) {
            position = 105
        } else if (position == 1)//第一个显示器为自定义
        {
            position = 100
        } else if (position == list.size + 3) {
            position = 104
        } else if (position ==list.size + 2) {
            position = 102
        }

        return position
    }

    /**
     * The four fixed rows are the timer, the saizhi panel, the add button and the end label.
     */
    override fun getItemCount(): Int { //数据数量+4
        return list.size + 4
    }
}
