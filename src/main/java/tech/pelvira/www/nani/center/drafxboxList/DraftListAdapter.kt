/*
 * Binds saved drafts into rows that show a kind label, a title, and a last-edited time. Each row
 * has publish, delete and "link" buttons. Clicks are not handled here: `bindData` forwards the
 * action name and row position to the supplied `OnItemClickListener`. The adapter only reads
 * `list`, so the owner must call the usual notify methods after changing it.
 */
package tech.pelvira.www.nani.center.drafxboxList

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

/**
 * `list` is read by position on every bind, so it must keep the same size and order that
 * `getItemCount` last reported.
 */
class DraftListAdapter(private val context: Context, private val list: List<draftbox>, private val listener: OnItemClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.draft_list, parent, false)
        return  recyclerViewHolder(v)

    }

    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {

        val holder2 = holder1 as recyclerViewHolder
        holder2.bindData(position)


    }

    override fun getItemCount() = list.size


    /**
     * Returning the position gives every row its own view type, so a holder is never reused for a
     * different position; `onCreateViewHolder` still inflates `draft_list` for all of them.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder3(v: View) : RecyclerView.ViewHolder(v) {

    }

    inner class recyclerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var type: TextView = v.findViewById(R.id.type)
        var title: TextView = v.findViewById(R.id.title)
        var time: TextView = v.findViewById(R.id.time)
        var checkOrigin: LinearLayout = v.findViewById(R.id.checkOrigin)
        var deleteBtn: LinearLayout = v.findViewById(R.id.deleteBtn)
        var publishBtn: LinearLayout = v.findViewById(R.id.publishBtn)

        /**
         * The `type` string picks the label and the text source: `content` for `publish_xinde`,
         * `title` for `publish_subject`, and stripped `content` for `argument`.
         */
        fun bindData(position: Int) {
            val draftbox = list.get(position)
            if (draftbox.type == "publish_xinde") {
                type.text =context.getString(R.string.dongtai)
                title.text = draftbox.content
            } else if (draftbox.type == "publish_subject") {
                type.text =context.getString(R.string.subject)
                title.text = draftbox.title
            }else if(draftbox.type=="argument"){
                type.text =context.getString(R.string.guandian)
                // The regex removes anything between angle brackets, so `"<p>Hi</p> "` becomes
                // `"Hi"` after `trim`.
                title.text = draftbox.content.replace(("<[^>]*>").toRegex(),"").trim()
            }
            // The three action names are `"publish"`, `"delete"` and `"link"`; the listener must
            // tell them apart by string.
            publishBtn.setOnClickListener { listener.onclick("publish",position) }
            deleteBtn.setOnClickListener { listener.onclick("delete",position) }
            checkOrigin.setOnClickListener { listener.onclick("link",position) }
            // The link button shows only for `reason`, `answer` and `chanage_xinde`, and for
            // `argument` when `subjectId` is nonzero; an `argument` with `subjectId` 0 hides it.
            if(draftbox.type == "reason" || (draftbox.type == "argument" && draftbox.subjectId != 0) || draftbox.type =="answer" || draftbox.type=="chanage_xinde"){
                checkOrigin.visibility=View.VISIBLE
            }else{
                checkOrigin.visibility=View.GONE
            }
            // An empty time shows no text instead of the prefix with a formatted empty value.
            if(util.isEmpty(draftbox.time)){
                time.text = ""
            }else{
                time.text = context.getString(R.string.zuihoubianjishijian)+" "+TimeUtil.getTimeFormatText(draftbox.time)
            }


        }

    }

}
