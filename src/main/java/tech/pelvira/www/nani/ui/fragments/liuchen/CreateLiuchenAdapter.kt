/*
 * Shows a fixed set of prebuilt header views, then the CreateLiuchenItem stages in list, then an
 * add button, as one RecyclerView. getItemViewType gives most rows their own view type, and
 * onCreateViewHolder turns that type back into the matching stored view, so the adapter holds
 * these views directly rather than inflating a new one for each row. Only the add button is
 * inflated from a layout. It does not add stages itself. It checks saizhi and the stage count, and
 * on the first add it locks saizhi and moshi. Then it reports the current list size to listener,
 * and the caller appends the stage.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.InputView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView
import tech.pelvira.www.nani.widget.chanage.CreateMoshitem
import tech.pelvira.www.nani.widget.chanage.CreateTiaoZhanSaizhiItem
import tech.pelvira.www.nani.widget.edittextView

class CreateLiuchenAdapter(
        internal val context: Context,
        private val typeS: Int,
        internal val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts with one stage at index 0, whose defaultData is named 开始准备. Row positions 4 and up
     * read from this list at position minus 4.
     */
    var list: ArrayList<CreateLiuchenItem> = arrayListOf(
            CreateLiuchenItem(context, 0, typeS == 0).apply { defaultData = chanagetime().apply { name = "开始准备" } })
    var name = InputView(context)
    var saizhi = CreateTiaoZhanSaizhiItem(context)
    /**
     * Gets typeS shifted by one, so a typeS of 0 becomes 1 here.
     */
    var moshi = CreateMoshitem(context, listener, typeS + 1)
    val shuomin = edittextView(context)
    var isPublic = 0

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textView = itemView.findViewById<ImageView>(com.core.libs.R.id.add)

        fun bindData() {
            textView.setOnClickListener {
                if (saizhi.chooseType == 0) {
                    TipView.getInstance()?.show("请先选择赛制")
                    return@setOnClickListener
                }
                // The check runs before the new stage exists, so a list holding 21 stages is
                // rejected but one holding 20 can still grow to 21.
                if (list.size > 20) {
                    TipView.getInstance()?.show("阶段环节不超过20个")
                    return@setOnClickListener
                }

                // A size of 1 means only the initial stage exists, so this is the first add.
                // Confirming it turns off editing of saizhi and moshi before the size is reported.
                if (list.size == 1) {
                    AlertDialog.Builder(context)
                            .setMessage("新增流程后将不能更改赛制,且总流程时长不超过40分钟?")
                            .setNegativeButton("放弃") { _, _ ->
                            }
                            .setPositiveButton("确定") { _, _ ->
                                saizhi.canEdit = false
                                moshi.canEdit = false
                                listener?.onclick((list.size).toString())
                            }.show()
                } else listener?.onclick((list.size).toString())
            }
        }

    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class recyclerViewHolder4(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData() {
            // Gives the shared name view a 60dp-high row with zero weight inside a LinearLayout
            // parent.
            itemView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(60, itemView.context),
                    0f
            )
            itemView.findViewById<MyTextView>(R.id.label).setPadding(dp2px(15, itemView.context), 0, dp2px(15, itemView.context), 0)
            itemView.findViewById<EditText>(R.id.input).hint = "请输入..."
            itemView.findViewById<MyTextView>(R.id.label).text = "名称"
        }

    }


    /**
     * Maps each type to its stored view. For example, type 7 from position 7 gives list[3], and
     * type 104 also sets the description box's limit, placeholder and 250dp height before wrapping
     * it.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            100 -> recyclerViewHolder(saizhi)
            101 -> recyclerViewHolder3(list[0])
            105 -> recyclerViewHolder4(name)
            102 -> recyclerViewHolder2(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.addmore, viewGroup, false)
            )
            103 -> recyclerViewHolder(moshi)
            104 -> {
                shuomin.numL = "3000"
                shuomin.placeholder = "流程说明"
                shuomin.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp2px(250, context),
                        0f
                )
                recyclerViewHolder(shuomin)
            }
            else -> recyclerViewHolder3(list[i - 4])
        }
    }

    /**
     * Only the add button and the name row need binding, and both bind the same way whatever the
     * position.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (getItemViewType(i) == 102) {
            (viewHolder as recyclerViewHolder2).bindData()
        } else if (getItemViewType(i) == 105) {
            (viewHolder as recyclerViewHolder4).bindData()
        }
    }

    // Fixed header rows come first, then the stage items, with the add button last
    override fun getItemViewType(position: Int): Int {

        // With three stages, getItemCount is 8. Positions 0 to 4 map to 105, 104, 100, 103 and
        // 101, positions 5 and 6 keep their own numbers, and position 7 is list.size + 4, the add
        // button.
        return when (position) {
            1 -> 104
            0 -> 105
            2 -> 100
            3 -> 103
            4 -> 101
            list.size + 4 -> 102
            else -> position

        }
    }

    /**
     * The five extra rows are the name, description, saizhi, moshi and add button rows. list[0] is
     * counted in list.size.
     */
    override fun getItemCount(): Int = list.size + 5


}
