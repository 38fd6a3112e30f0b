/*
 * Builds a vote-creation form as one RecyclerView list: a name row, a header, one row per option,
 * an add button, a vote-type row and a type row. Option rows are ToupiaoItemView instances kept in
 * list. Every position and view type is computed from list.size, so adding or deleting an option
 * shifts all the rows after it. Each option view removes itself through deleteToupiao when its
 * listener's onFinish fires.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Toupiao.ToupiaoItemName
import tech.pelvira.www.nani.widget.Toupiao.ToupiaoItemType
import tech.pelvira.www.nani.widget.Toupiao.ToupiaoItemView
import tech.pelvira.www.nani.widget.Toupiao.ToupiaoItemViewListener
import tech.pelvira.www.nani.widget.Toupiao.ToupiaoItemVoteType

class popToupiaoAdapter(private val context: Context, roleList:List<SaizhiRole>, positionList:List<SaizhiPosition>, private val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These rows are single views created once and handed to a holder as they are, so the form's
     * entered values live in the views themselves.
     */
    var name = ToupiaoItemName(context)
    var type = ToupiaoItemType(context)
    var voteType = ToupiaoItemVoteType(context, roleList, positionList)
    /**
     * Matches by identity and removes only the first hit, then refreshes every row because each
     * later position moves up by one.
     */
    fun deleteToupiao(ll: ToupiaoItemView) {
        for (i in list.indices) {
            if (list[i] === ll) {
                list.removeAt(i)
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * These are the two default options. The init block adds them to list after both are built,
     * because property initializers and init blocks run in declaration order.
     */
    var ll1 = ToupiaoItemView(context, object : ToupiaoItemViewListener {
        override fun onFinish(ll: ToupiaoItemView) {
            deleteToupiao(ll)
        }
    })
    var ll2 = ToupiaoItemView(context, object : ToupiaoItemViewListener {
        override fun onFinish(ll: ToupiaoItemView) {
            deleteToupiao(ll)
        }
    })
    var list: ArrayList<ToupiaoItemView>
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (i) {
            500 -> return recyclerViewHolder(name)
            400 -> return recyclerViewHolder(type)
            100 -> {
                return recyclerViewHolder(TextView(context).apply {
                    text = "投票选项"
                    textSize = 17f
                    setTextColor(context.getColor(R.color.mainBlack))
                    setTextColor(context.getColor(R.color.mainBlack))
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(40, context)).apply {
                        marginStart = dp2px(15, context)
                    }
                })
            }
            200 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.addmore, viewGroup, false)
                return recyclerViewHolder2(view)
            }
            300 -> return recyclerViewHolder(voteType)
            else -> {
                // Option rows use their position as the view type, so type i maps to list[i - 2].
                // The cap of 20 options keeps these types below 22, clear of the fixed types.
                list[i - 2].tag = i
                return recyclerViewHolder3(list[i - 2])
            }
        }
    }

    /**
     * With two options there are seven rows: 0 is the name, 1 the header, 2 and 3 the options, 4
     * the add button, 5 the vote type and 6 the type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == list.size + 2) return 200
        if (position == 0) return 500
        if (position == 1) return 100
        if (position == list.size + 3) return 300
        return if (position == list.size + 4) 400 else position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Each row wraps a single view instance, so holders are kept out of the recycle pool.
        viewHolder.setIsRecyclable(false)
        when {
            getItemViewType(i) == 200 -> {
                (viewHolder as recyclerViewHolder2).bindData()
            }
            // Only option rows have types below 100; the name, header, vote-type and type rows
            // need no binding here.
            getItemViewType(i) < 100 -> {
                (viewHolder as recyclerViewHolder3).bindData(i)
            }
        }
    }

    override fun getItemCount(): Int {
        // Five fixed rows surround the options.
        return list.size + 5
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: ImageView
        fun bindData() {
            textView.setOnClickListener {
                // Adding is refused once the list has 20 entries.
                if (list.size >= 20) {
                    util.showTip("不超过20个选项")
                    return@setOnClickListener
                }
                list.add(ToupiaoItemView(context, object : ToupiaoItemViewListener {
                    override fun onFinish(ll: ToupiaoItemView) {
                        deleteToupiao(ll)
                    }

                }))
                // The new option sits at position 2 + (list.size - 1); going from two options to
                // three, it lands at position 4.
                notifyItemInserted(list.size + 1)
            }
        }

        init {
            // The add icon is looked up in the inflated addmore layout.
            textView = itemView.findViewById(com.core.libs.R.id.add)
        }
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(i: Int) {
            itemView.tag = i
        }
    }

    init {
        list = ArrayList()
        list.add(ll1)
        list.add(ll2)
    }
}
