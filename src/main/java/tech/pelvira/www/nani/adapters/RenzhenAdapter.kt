/*
 * Shows a scrollable quiz: position 0 is a header line built from the question count, and each
 * later position shows one Question with up to four radio answers. Adapter position i binds list[i
 * - 1]. Answer taps go to OnItemClickListener with the answer number (1 to 4) and the question
 * index; the adapter itself stores no chosen answer. Setting isSubmit and then binding the rows
 * again switches them into a marking mode that colours each question row by whether it was
 * answered right.
 */
package tech.pelvira.www.nani.adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Question
import tech.pelvira.www.nani.utils.dp2px

class RenzhenAdapter(
    private val context: Context,
    private val type: Int,
    private val list: List<Question>,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callback for answer taps; row is the tapped button's number from 1 to 4, and position is the
     * index into the question list, not the adapter position.
     */
    interface OnItemClickListener {
        fun onclick(row: Int, position: Int)
    }
    /**
     * Only read inside bindData, so a change shows only after the rows are bound again, for
     * example after notifyDataSetChanged.
     */
    var isSubmit = false

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Because getItemViewType returns the position itself, only position 0 gets the header;
        // every other position has its own view type and so gets its own inflated question row.
        return if (i == 0) {
            val text = TextView(context).apply {
                gravity = Gravity.CENTER
            }
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.marginEnd = dp2px(15, context)
            layoutParams.marginStart = dp2px(15, context)
            layoutParams.topMargin = dp2px(15, context)
            text.setTextColor(viewGroup.context.getColor(R.color.lightColor))
            text.layoutParams = layoutParams
            // With 3 questions the header reads the zonggong string, " 3 ", the daoti string, a
            // comma and the chaoguo80 string.
            text.text =
                context.getString(R.string.zonggong) + " " + list.size + " " + context.getString(R.string.daoti) + "," + context.getString(
                    R.string.chaoguo80
                )
            recyclerViewHolder3(text)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.auth_question_list, viewGroup, false)
            recyclerViewHolder(view)
        }
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Position 0 is the header holder, which has nothing to bind, so question indexes are the
        // adapter position minus one.
        if(i>0){
            (viewHolder as recyclerViewHolder).bindData(i - 1)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val groupRadio: RadioGroup = itemView.findViewById(R.id.groupRadio)
        private val content: LinearLayout = itemView.findViewById(R.id.content)
        private val text: TextView = itemView.findViewById(R.id.text)
        private val answer1: RadioButton = itemView.findViewById(R.id.answer1)
        private val answer2: RadioButton = itemView.findViewById(R.id.answer2)
        private val answer3: RadioButton = itemView.findViewById(R.id.answer3)
        private val answer4: RadioButton = itemView.findViewById(R.id.answer4)
        fun bindData(position: Int) {
            val question = list[position]
            // Questions with is_right == 0 get the red_trans background and all others white;
            // before submit the background is not touched.
            if (isSubmit) {
                if (question.is_right == 0) {
                    content.setBackgroundColor(context.getColor(R.color.red_trans))
                } else {
                    content.setBackgroundColor(context.getColor(R.color.white))
                }
            }
            // A row can still show a checked button from an earlier bind, so the group is cleared
            // when this question has no choice recorded (choose_one of 0 or less).
            if (question.choose_one <= 0) {
                groupRadio.clearCheck()
            }

            answer1.setOnClickListener {
                listener?.onclick(1, position)
            }
            answer2.setOnClickListener {
                listener?.onclick(2, position)
            }
            answer3.setOnClickListener {
                listener?.onclick(3, position)
            }
            answer4.setOnClickListener {
                listener?.onclick(4, position)
            }
            text.text = question.text

            // Two-answer questions hide the last two buttons; four-answer questions make them
            // visible again, since the same row may have been hidden by an earlier bind.
            if (question.answers.size == 2) {
                answer3.visibility = View.GONE
                answer4.visibility = View.GONE
                answer1.text = question.answers[0].text
                answer2.text = question.answers[1].text
            } else if (question.answers.size == 4) {
                answer3.visibility = View.VISIBLE
                answer4.visibility = View.VISIBLE
                answer1.text = question.answers[0].text
                answer2.text = question.answers[1].text
                answer3.text = question.answers[2].text
                answer4.text = question.answers[3].text
            }
        }
    }
    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView){
    }

}
