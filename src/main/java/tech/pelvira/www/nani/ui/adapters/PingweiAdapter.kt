/*
 * Shows a bold header followed by one row per auth_question. When isMe is true, each row has an
 * editable field that writes its finished text back into that question's answers. Otherwise a
 * read-only label shows the stored answer or a placeholder. Adapter positions are shifted by one:
 * position 0 is the header and position n binds list[n-1].
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnReturnStringListener
import tech.pelvira.www.nani.models.urls.datamodel.auth_question
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.edittextView

class PingweiAdapter(private val context: Context, private val isMe:Boolean,
                     private var list:List<auth_question>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Holder for one question row; bindData takes an index into list, not an adapter position.
     */
    inner class recyclerViewHolder : RecyclerView.ViewHolder{
        val title : TextView
        val label : TextView
        val edit : edittextView
        constructor(itemView : View) : super(itemView){
            this.title = itemView.findViewById<TextView>(R.id.text)
            this.label = itemView.findViewById(R.id.label)
            this.edit = itemView.findViewById(R.id.edit)
        }
        fun bindData(position: Int){
            this.title.text = list[position].text
            if(isMe){
                edit.visibility = View.VISIBLE
                if(!util.isEmpty(list[position].answers)){
                    this.edit.setText(list[position].answers)
                }
                else{
                    this.edit.setText("")
                }
                // Answers are written straight into the item objects of list, so callers holding
                // the same list see the edits. The index is the one captured when this row was
                // bound.
                this.edit.setListener(object : OnReturnStringListener {
                    override fun onFinish(str: String) {
                        list[position].answers = str
                    }
                })
            }
            else{
                this.label.visibility = View.VISIBLE
                if(!util.isEmpty(list[position].answers)){
                    this.label.text = list[position].answers
                }
                else{
                    this.label.text = "尚未填写"
                }
            }
        }
    }
    /**
     * Holder for the header row, which has nothing to bind.
     */
    inner class recyclerViewHolder3 : RecyclerView.ViewHolder{
        constructor(itemView:View) : super(itemView){}
    }
    // One extra row for the intro header at position 0
    override fun getItemCount(): Int {
        // Example: three questions give four rows, the header plus positions 1 to 3.
        return list.size+1
    }

    /**
     * Using the position as the type gives every row its own type, so holders are never shared
     * between rows. It also lets onCreateViewHolder detect the header with i == 0.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Here i is the view type, which equals the position, so only position 0 builds the header
        // in code.
        if(i == 0){
            var view = TextView(context)
            view.gravity = Gravity.CENTER
            var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0f)
            params.marginEnd = 15.dp2px(context)
            params.marginStart = 15.dp2px(context)
            params.topMargin = 15.dp2px(context)
            view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view.layoutParams = params
            view.text = "以下是简答题，回答结果将作为您的比赛判准量表，且自动在您的个人空间里公示，以下问题均无标准答案，请您用心回答。（部分问题的编写参照了新国辩的判准量表，特此感谢):"
            return recyclerViewHolder3(view)
        }
        var view = LayoutInflater.from(context).inflate(R.layout.auth_pingwei_list,viewGroup,false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Example: position 2 binds list[1]; position 0 is skipped.
        if(i>0){
            (viewHolder as recyclerViewHolder).bindData(i-1)
        }
    }
}
