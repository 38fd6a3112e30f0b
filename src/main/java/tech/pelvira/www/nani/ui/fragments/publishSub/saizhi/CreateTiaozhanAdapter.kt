/*
 * Lays out a RecyclerView of flow steps: a header that triggers listener1, a text label, the step
 * views held in list, an add button and an end label. getItemViewType maps each position to a
 * fixed type (100–105) or, for steps between the first and last, to the position itself.
 * onCreateViewHolder turns that type back into a view and takes step views straight out of list by
 * index. The add button sits just before the last step, or after all steps when isTaolun is true.
 * Only the add button is bound, and its click reads list.size at that moment and passes it to
 * listener.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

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

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.chanage.CreateTiaoZhanItem

/**
 * isTaolun selects a layout with one initial step and the add button after every step; otherwise
 * there are two initial steps and the add button comes before the last one.
 */
class CreateTiaozhanAdapter(val context: Context, private val isTaolun:Boolean=false,val listener: OnItemClickListener?,private val listener1: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the step views themselves rather than data; each one becomes a holder's itemView, so
     * its order in the list decides where it appears. It starts with one item when isTaolun is
     * true and two otherwise, and each item is refreshed before use.
     */
    var list = run {
        val item = CreateTiaoZhanItem(context,0,"开始准备")
        val item1 = CreateTiaoZhanItem(context,0,"投票表决")
        item.refresh()
        item1.refresh()
        if (isTaolun) {
            arrayListOf(item)
        }else{
            arrayListOf(item,item1)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        // Types 100–105 are fixed rows; any other type is a position and maps to list[viewType -
        // 2], so type 3 gives list[1].
        when(viewType){
            100 ->
                return TextView(context).also { textView->
                    textView.gravity=Gravity.CENTER
                    textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        40.dp2px(context),
                        0F
                    )
                    textView.text="或自定义流程"

                }.run { recyclerViewHolder4(this) }
            101 ->
                return list[0].run { recyclerViewHolder3(this) }
            102 ->
                return LayoutInflater.from(viewGroup.context)!!
                    .inflate(R.layout.addmore, viewGroup, false)
                    .run { recyclerViewHolder2(this) }
            103 ->
                return list[list.size-1].run { recyclerViewHolder3(this) }
            104 ->
                return TextView(context).also { textView->
                    textView.gravity=Gravity.CENTER
                    textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        40.dp2px(context),
                        0F
                    )
                    textView.text="流程结束"

                }.run { recyclerViewHolder(this) }
            105 ->
                return TextView(context).also { textView->
                    textView.gravity=Gravity.CENTER

                    val textViewLayoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            50.dp2px(context),
                            0F
                        )
                    textViewLayoutParams.gravity = Gravity.CENTER

                    textViewLayoutParams.marginStart = 15.dp2px(context)
                    textViewLayoutParams.topMargin = 15.dp2px(context)
                    textViewLayoutParams.marginEnd = 15.dp2px(context)

                    textView.layoutParams = textViewLayoutParams
                    textView.paint.isFakeBoldText = true
                    textView.text="预定义流程"
                    textView.background=context.getDrawable(R.drawable.chat_blue_corner)
                    textView.setTextColor(context.resources.getColor(R.color.colorBlue))

                    // Tapping the header calls listener1 with an empty string and 0; when
                    // listener1 is null the tap does nothing.
                    textView.setOnClickListener {
                        listener1?.onclick("", 0)
                    }


                }.run {
                    recyclerViewHolder4(this)
                }

            // Middle items use their position as view type
            else -> return list[viewType - 2].run { recyclerViewHolder3(this) }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only the add button needs binding; step views and label rows are built complete in
        // onCreateViewHolder.
        if (getItemViewType(position) == 102) {
            (viewHolder as recyclerViewHolder2).bindData()
        }
    }


    override fun getItemViewType(position: Int): Int {

            return if (isTaolun) {
                when (position) {
                    0 -> {
                        //Predefined flow header
                        105
                    }
                    1 -> {
                        //Custom flow label
                        100
                    }
                    2 -> {
                        //First item
                        101
                    }
                    // With one step, positions are 0 header, 1 label, 2 step, 3 add button and 4
                    // end, matching getItemCount of 5.
                    list.size + 3 -> {
                        //End label
                        104
                    }
                    list.size + 2 -> {
                        //Add button
                        102
                    }
                    else -> {
                        position
                    }
                }
            }else{
                when (position) {
                    0 -> {
                        //Predefined flow header
                        105
                    }
                    1 -> {
                        //Custom flow label
                        100
                    }
                    2 -> {
                        //First item
                        101
                    }
                    // With two steps, positions are 2 first step, 3 add button (s+1), 4 last step
                    // (s+2) and 5 end (s+3); positions 3 up to s hold middle steps once more are
                    // added.
                    list.size + 3 -> {
                        //End label
                        104
                    }
                    list.size + 2 -> {
                        //Last item
                        103
                    }
                    list.size + 1 -> {
                        //Add button
                        102
                    }
                    else -> {
                        position
                    }
                }
            }

    }

    override fun getItemCount(): Int {
        // Four fixed rows (header, label, add button, end label) plus one row per step, including
        // the first and last steps.
        return list.size + 4
    }

    /**
     * Holder for the end label row.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bindData() {

        }

    }


    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textView = itemView.findViewById<ImageView>(R.id.add)

        fun bindData() {
            // Re-registered on every bind. Both the check and the value passed to listener read
            // list.size at click time, so a click with more than 20 steps shows a toast and skips
            // listener.
            textView.setOnClickListener {
                if (list.size>20){
                    Toast.makeText(context,"流程不超过20个",Toast.LENGTH_SHORT).show()
                }else{
                    listener?.onclick(list.size.toString())
                }

            }
        }

    }

    /**
     * Bare holder wrapping a step view taken from list.
     */
    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Holder for the header and custom label rows; its bindData has an empty body.
     */
    inner class recyclerViewHolder4(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(position: Int) {

        }

    }

}
