/*
 * Shows draftbox records as rows, each with a type label, a title or text excerpt, a last-edit
 * time and three action buttons. bindData picks the label and title from the draft's type string,
 * and for the argument type also from typeS. Each button sends an action key and the adapter
 * position to the OnItemClickListener, and the caller does the publishing, deleting or opening of
 * the linked item. The adapter reads the list by index and never changes it.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

class DraftListAdapter(private val context: Context, private val list: List<draftbox>,private val listener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.draft_list, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder:  RecyclerView.ViewHolder, position: Int) {
            val recyclerViewHolder = viewHolder as recyclerViewHolder
            recyclerViewHolder.bindData(position)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returning the position gives every row its own view type. onCreateViewHolder ignores it and
     * inflates draft_list each time, so holders are not shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
       return position
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var type: TextView
        var title: TextView
        var time: TextView
        var checkOrigin:LinearLayout
        var deleteBtn:LinearLayout
        var publishBtn:LinearLayout
        fun bindData(position: Int) {
            val draftbox: draftbox = list[position]
            // A type not listed here sets neither the label nor the title, so those views keep any
            // text they already had.
            when {
                draftbox.type == "answer" -> {
                    type.text = "回答"
                    // Removes each tag and each newline, so "<p>Hi</p>\n" becomes "Hi".
                    val regex = Regex("<[^>]*>|\n")
                    //将标签移除
                    val rContent =  regex.replace(draftbox.content, "")
                    title.text = rContent
                }
                draftbox.type == "article" -> {
                    type.text = "笔记"
                    title.text = draftbox.title
                }
                draftbox.type == "publish_xinde" -> {
                    type.text = "动态"
                    title.text = draftbox.content
                }
                draftbox.type == "publish_subject" -> {
                    type.text = "辩题"
                    title.text = draftbox.title
                }
                draftbox.type == "argument" -> {
                    if (draftbox.typeS == 1){
                        type.text = "笔记"
                        var rContent = ""
                        val regex = "[\\s\u4e00-\u9fa5。；，：“”（）、？《》]"
                        for (matchResult in Regex(regex).findAll(draftbox.content).toList()) {
                            rContent += matchResult.value
                            // Each match adds one character, so the excerpt stops at 80. For 120
                            // matching characters, only the first 80 are kept.
                            if (rContent.length >= 80) {
                                break
                            }
                        }
                        title.text = rContent
                    }else{
                        type.text = "立论"
                        title.text = draftbox.title
                    }
                }
                draftbox.type == "reason" -> {
                    type.text = "质询"
                    title.text = draftbox.title
                }
                draftbox.type == "chanage_xinde" -> {
                    type.text = "感想稿"
                    title.text = draftbox.title
                }
            }


            // The listener gets the position captured at bind time and must index the same list
            // this adapter reads.
            publishBtn.setOnClickListener {
                listener.onclick("publish",position)
            }
            deleteBtn.setOnClickListener {
                listener.onclick("delete",position)
            }
            checkOrigin.setOnClickListener {
                listener.onclick("link",position)
            }
            // The link action is shown only for reason, answer and chanage_xinde drafts, and for
            // argument drafts whose subjectId is not 0.
            if (draftbox.type == "reason" || (draftbox.type == "argument" && draftbox.subjectId != 0) || draftbox.type == "answer" || draftbox.type == "chanage_xinde"){
                checkOrigin.visibility = View.VISIBLE
            }else{
                checkOrigin.visibility = View.GONE
            }
            // If util.isEmpty reports the time as empty, the label is shown alone with no
            // formatted time.
            if (util.isEmpty(draftbox.time)){
                time.text = "最后编辑时间"
            }else{
                time.text = "最后编辑时间 ${TimeUtil.getTimeFormatText(draftbox.time)}"
            }
        }
        init {
            type = itemView.findViewById(R.id.type)
            title = itemView.findViewById(R.id.title)
            time = itemView.findViewById(R.id.time)
            checkOrigin = itemView.findViewById(R.id.checkOrigin)
            deleteBtn = itemView.findViewById(R.id.deleteBtn)
            publishBtn = itemView.findViewById(R.id.publishBtn)
        }
    }

    inner class recyclerViewHolder3(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
