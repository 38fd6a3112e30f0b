/*
 * Renders an editable list of stage views (each `CreateTiaoZhanItem` is used directly as a row
 * view) followed by an add button and a closing "流程结束" label. `getItemViewType` maps each adapter
 * position to a row kind, and `onCreateViewHolder` builds the matching view. Only the add-button
 * row is bound; its click applies size rules and then reports the current `list` size to
 * `listener`, which decides what to add.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.TipView
import tech.pelvira.www.nani.widget.chanage.CreateTiaoZhanItem

class ModifyChanageLiuchenAdapter(private val context: Context, val listener: tech.pelvira.www.nani.intl.OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the stage views, and every row is derived from it; the add button is placed just
     * before the last stage, not after it.
     */
    var list: ArrayList<CreateTiaoZhanItem> = ArrayList()

    /**
     * Holder for the add-button row, inflated from `R.layout.addmore`.
     */
    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: ImageView = itemView.findViewById(com.core.libs.R.id.add)

        fun bindData() {
            textView.setOnClickListener {
                // A tip is shown and nothing is reported only once the list already holds more
                // than 20 stages; at 20 or fewer the click goes through.
                if (list.size > 20) {
                    TipView.getInstance()?.show("阶段环节不超过20个")
                    return@setOnClickListener
                }

                // Only at exactly two stages must the user confirm the shown message before the
                // listener runs; "放弃" just dismisses the dialog.
                if (list.size == 2) {
                    AlertDialog.Builder(context)
                            .setMessage("新增流程后将不能更改赛制,且总流程时长不超过40分钟?")
                            .setNegativeButton("放弃") { _, _ -> }
                            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    listener?.onclick(list.size.toString())
                                }
                            })
                            .show()

                } else {
                    // The listener receives the stage count as text, e.g. "3" when three stages
                    // exist.
                    listener?.onclick(list.size.toString())

                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var v: View
        when {
            // The add-button row is inflated without attaching to the parent, as RecyclerView
            // requires.
            viewType == 102 -> {
                val inflater = LayoutInflater.from(viewGroup.context)!!
                v = inflater.inflate(R.layout.addmore, viewGroup, false)
                return recyclerViewHolder2(v)
            }
            viewType == 103 -> {
                // The position after the add button shows the last stage view itself.
                v = list[list.size - 1]
                return recyclerViewHolder3(v)
            }
            viewType == 104 -> {
                v = TextView(context)
                v.gravity = Gravity.CENTER
                v.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40, context), 0F)
                v.text = "流程结束"
                return recyclerViewHolder(v)
            }
            else -> {
                // Any other view type is a position, so it indexes the stage view directly.
                v = list[viewType]
            }
        }
        return recyclerViewHolder3(v)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only the add-button row needs binding; stage and label rows are complete once created.
        when (getItemViewType(position)) {
            102 -> (viewHolder as ModifyChanageLiuchenAdapter.recyclerViewHolder2).bindData()
        }
    }

    /**
     * With three stages, positions 0 and 1 keep their own number as type, 2 becomes 102 (add
     * button), 3 becomes 103 (last stage) and 4 becomes 104 (end label).
     */
    override fun getItemViewType(position: Int): Int {
        var position = position
        when (position) {
            // This branch is tested first, so the end label wins if the list size makes two
            // branches equal.
            list.size + 1 -> {
                position = 104
            }
            list.size -> {
                position = 103
            }
            list.size - 1 -> {
                position = 102
            }
        }
        return position
    }

    override fun getItemCount(): Int {
        // The two extra rows are the add button and the end label.
        return list.size + 2
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView)
}
