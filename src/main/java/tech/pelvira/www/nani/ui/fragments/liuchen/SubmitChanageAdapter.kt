/*
 * Lays out a fixed form on an index scheme where getItemViewType returns the position itself.
 * onCreateViewHolder therefore builds each row once, by position: a notice text, the "报名费"
 * heading, one SubmitCountItem per list entry, the "门票" heading and the shared menpiao item.
 * onBindViewHolder does nothing, so all content is set when the view is created. list must not
 * change size without a full refresh, or positions stop matching rows.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.dp2px

class SubmitChanageAdapter(private val context: Context, var list: ArrayList<SubmitCountItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One ticket counter is created lazily with label "门票" and roleId 0, and it is reused as the
     * view for the last position.
     */
    val menpiao by lazy { SubmitCountItem(context).apply { setDefault("门票", 0) } }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // With list.size 3, positions map as 0 notice, 1 fee heading, 2–4 list[0..2], 5 ticket
        // heading and 6 menpiao; list entry i sits at position i + 2.
        return when (i) {
            1 -> {
                recyclerViewHolder(TextView(context).apply {
                    textSize = 18f
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 15.dp2px(context)
                        marginStart = 15.dp2px(context)
                        topMargin = 15.dp2px(context)
                        bottomMargin = 15.dp2px(context)
                    }
                    setTextColor(viewGroup.context.getColor(R.color.mainBlack))
                    text = "报名费"
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                })
            }
            0 -> {
                recyclerViewHolder(TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 15.dp2px(context)
                        marginStart = 15.dp2px(context)
                        topMargin = 15.dp2px(context)
                    }
                    setTextColor(viewGroup.context.getColor(R.color.mainBlack))
                    textSize = 13f
                    text =
                        "以下付费局需收取30论否币押金,在该场正常结束后押金会自动退给发布者,该局被取消和不进行押金不退,另外发布者享有报名费分成"
                })
            }
            // For an empty list these keys are 3 and 2, so they never collide with the header
            // cases 0 and 1.
            list.size + 3 -> recyclerViewHolder2(menpiao)
            list.size + 2 -> recyclerViewHolder(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = 15.dp2px(context)
                    marginStart = 15.dp2px(context)
                    topMargin = 15.dp2px(context)
                    bottomMargin = 15.dp2px(context)
                }
                setTextColor(viewGroup.context.getColor(R.color.mainBlack))
                textSize = 18f
                text = "门票"
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            })
            else -> recyclerViewHolder2(list[i - 2])
        }
    }

    /**
     * Views are fully built in onCreateViewHolder, so there is nothing to bind here.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (i) {
            0 -> {

            }
            list.size -> {

            }
            else -> {

            }
        }
    }

    override fun getItemCount(): Int {
        // Two header rows (positions 0 and 1), one row per list entry, then the ticket heading
        // and the ticket row; an empty list shows only the headers and the ticket rows.
        return list.size + 4
    }

    /**
     * Using the position as the view type gives every row its own type, so rows are never recycled
     * into other positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindData() {
        }
    }

    inner class recyclerViewHolder2 constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindData() {

        }
    }
}
