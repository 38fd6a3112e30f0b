/*
 * Shows circles as rows and adds one extra footer row after them. The footer holds a "申请圈子" button
 * that opens SessionActivity. The adapter owns list, and row i shows list[i]. The footer always
 * sits at position list.size, and getItemViewType marks it with -1. A tap on a row passes its
 * position to listener. That position is the index into list.
 */
package tech.pelvira.www.nani.ui.fragments.home.quanzi

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Quanzi
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.MyTextView

class QuanziAdapter(var listener: OnItemIntClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list = ArrayList<Quanzi>()

    /**
     * The second parameter receives the view type. getItemViewType gives the footer -1 and each
     * circle row its position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // The footer is built in code. It is a full-width LinearLayout 100dp high that centers a
        // button 40dp high and as wide as its text, with 15dp side padding and a 20dp top margin.
        return if (position == -1) {
            val button = Button(viewGroup.context)
            val linearLayout = LinearLayout(viewGroup.context)
            val height = dp2px(100, viewGroup.context)
            val layoutParam2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            linearLayout.layoutParams = layoutParam2
            linearLayout.gravity = Gravity.CENTER
            button.text = "申请圈子"
            button.setTextColor(viewGroup.context.getColor(R.color.lightColor))
            button.setBackgroundResource(R.drawable.grey_corner_border3)
            button.gravity = Gravity.CENTER
            val height1 = dp2px(40, viewGroup.context)
            val layoutParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                height1
            )
            button.setPadding(dp2px(15, viewGroup.context), 0, dp2px(15, viewGroup.context), 0)
            layoutParam.topMargin = dp2px(20, viewGroup.context)
            button.layoutParams = layoutParam
            button.setOnClickListener {
                // Opens a chat screen with "chatWith" set to 1 and the title "客服".
                viewGroup.context.startActivity(Intent(viewGroup.context, SessionActivity::class.java).apply {
                    putExtra(
                        "chatWith",
                        1
                    )
                    putExtra("title", "客服")
                }
                )
            }
            linearLayout.addView(button)
            // The footer holder has nothing to bind, so onBindViewHolder skips it.
            recyclerViewHolder2(linearLayout)
        } else {
            val view: View =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.quanzi_item, viewGroup, false)
            recyclerViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Position list.size is the footer. For example, with 3 circles, positions 0 to 2 bind
        // list[0] to list[2], and position 3 is left alone. A non-footer position must hold a
        // recyclerViewHolder or the cast throws.
        if (position != list.size) {
            (viewHolder as recyclerViewHolder).bindData(position)
        }
    }

    override fun getItemCount(): Int {
        // The +1 is the footer. An empty list still shows one item, the footer at position 0, and
        // it gets type -1.
        return list.size + 1
    }

    /**
     * Each row position gets its own view type, so a holder is only reused at the same position.
     * The footer has its own type, so its holder never serves a circle row after the list grows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == list.size) -1 else position
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name = itemView.findViewById(R.id.name) as MyTextView
        private val renshu = itemView.findViewById<MyTextView>(R.id.renshu)
        private val head = itemView.findViewById<ImageView>(R.id.head)
        fun bindData(position: Int) {
            GlideUtil.loadImage(itemView.context, list[position].head, head)
            name.text = list[position].name
            renshu.text = list[position].des
            // Captures the position given at bind time. If list changes without a rebind, a tap
            // reports that stale index.
            itemView.setOnClickListener { listener.onclick(position) }
        }
    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)
}
