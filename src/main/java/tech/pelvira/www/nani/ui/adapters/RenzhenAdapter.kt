/*
 * Renders a question list for an answering screen, with a header row first and one row per
 * question after it. Each question row shows the question text with two or four radio options, and
 * reports every option tap through OnItemClickListener. Row positions are shifted by one because
 * of the header, so row i shows list[i - 1]. After the caller sets isSubmit, rows that are bound
 * again are tinted by whether each question was answered correctly.
 */
package tech.pelvira.www.nani.ui.adapters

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
     * Has no effect until rows are bound again. While it is false, bindData leaves row backgrounds
     * untouched.
     */
    var isSubmit = false

    /**
     * Each position gets its own view type, so onCreateViewHolder receives the position as i and
     * rows are never recycled into other positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Only position 0 builds the header, a code-made TextView with 15dp start, end and top
     * margins. Its text shows list.size and the 80% pass threshold, and type 0 selects the
     * community-etiquette wording. The header is never rebound, so the count it shows is fixed
     * when it is created.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == 0) {
            val view_header = TextView(context)
            view_header.gravity = Gravity.CENTER
            val params_header =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0F
                )
            params_header.marginEnd = dp2px(15, context)
            params_header.marginStart = dp2px(15, context)
            params_header.topMargin = dp2px(15, context)
            view_header.setTextColor(viewGroup.context.getColor(R.color.lightColor))
            view_header.layoutParams = params_header
            if (type == 0) {
                view_header.text = "社区礼仪规范一共" + list.size + "道题，超过80%正确率即可开通发言"
            } else {
                view_header.text = "一共" + list.size + "道题，超过80%正确率即可通过"
            }
            return recyclerViewHolder3(view_header)
        } else {
            val item = LayoutInflater.from(context).inflate(R.layout.auth_question_list, viewGroup, false)
            recyclerViewHolder(item)
        }
    }

    /**
     * Position 0 is the header and needs no binding. Every other row maps to the question index i
     * - 1.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (i > 0)
            (viewHolder as recyclerViewHolder).bindData(i - 1)
    }

    /**
     * The extra 1 is the header row. For example, 10 questions give 11 rows, and row 1 shows
     * list[0].
     */
    override fun getItemCount(): Int = list.size + 1

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val groupRadio: RadioGroup = itemView.findViewById(R.id.groupRadio)
        private val text: TextView = itemView.findViewById(kotterknife.R.id.text)
        private val content: LinearLayout = itemView.findViewById(com.core.libs.R.id.content)
        private val answer1: RadioButton = itemView.findViewById(R.id.answer1)
        private val answer2: RadioButton = itemView.findViewById(R.id.answer2)
        private val answer3: RadioButton = itemView.findViewById(R.id.answer3)
        private val answer4: RadioButton = itemView.findViewById(R.id.answer4)

        fun bindData(position: Int) {
            val data = list[position]
            // After submit, a question with is_right == 0 gets the red_trans background and every
            // other question gets white.
            if (isSubmit && data.is_right == 0) {
                content.setBackgroundColor(context.getColor(R.color.red_trans))
            } else if (isSubmit) {
                content.setBackgroundColor(context.getColor(R.color.white))
            }
            // A question with no recorded choice (zero or negative) clears any check left in the
            // RadioGroup. A positive choice leaves the group as it is.
            if (data.choose_one <= 0) {
                groupRadio.clearCheck()
            }
            // The listeners report the option number (1 to 4) and the 0-based index into list, not
            // the adapter position.
            answer1.setOnClickListener { listener?.onclick(1, position) }
            answer2.setOnClickListener { listener?.onclick(2, position) }
            answer3.setOnClickListener { listener?.onclick(3, position) }
            answer4.setOnClickListener { listener?.onclick(4, position) }
            text.text = data.text
            // Only 2 or 4 answers are handled. Any other count leaves the option texts and
            // visibility from the previous bind unchanged.
            if (data.answers.size == 2) {
                answer3.visibility = View.GONE
                answer4.visibility = View.GONE
                answer1.text = data.answers[0].text
                answer2.text = data.answers[1].text
            } else if (data.answers.size == 4) {
                answer3.visibility = View.VISIBLE
                answer4.visibility = View.VISIBLE
                answer1.text = data.answers[0].text
                answer2.text = data.answers[1].text
                answer3.text = data.answers[2].text
                answer4.text = data.answers[3].text
            }
        }
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * The row argument is the tapped option number and position is the question's index in list.
     */
    interface OnItemClickListener {
        fun onclick(row: Int, position: Int)
    }
}
