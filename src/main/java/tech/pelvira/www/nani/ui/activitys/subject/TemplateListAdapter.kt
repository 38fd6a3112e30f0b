/*
 * Lists a subject's SaizhiTemplate items, one TemplateItem view per entry, for the template
 * section of the subject detail page. Each bound item gets a click handler on its caiyong view.
 * The handler copies the template's subjectId, id and saizhiId into a new chanage object and opens
 * WebActivity for a result with request code 105.
 */
package tech.pelvira.www.nani.ui.activitys.subject

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.liuchen.saizhitemplate.TemplateItem
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.MyTextView

/**
 * 话题详情下题目列表部分的adapter
 */
class TemplateListAdapter(private val context: Context?, var data: ArrayList<SaizhiTemplate>, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // context must be non-null here, because the !! throws otherwise.
        return recyclerViewHolder(TemplateItem(context!!))
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The click listener is set again on every bind, replacing the previous one, so a recycled
         * view always acts on the template at its current position.
         */
        fun bindData(i: Int) {
            val template = data[i]
            (itemView as TemplateItem).setData(template)

            itemView.findViewById<MyTextView>(R.id.caiyong).setOnClickListener {
                // The intent is started from the top activity that ActivityUtil reports, not from
                // the adapter's context, so the result with code 105 returns to that activity;
                // when there is no top activity the click does nothing.
                val activity = ActivityUtil.instance.topActivity
                if (activity != null){
                    val intent = Intent(activity,WebActivity::class.java)
                    intent.putExtra("type", "发起语音房")
                    val parcelItem = chanage()
                    parcelItem.subjectId = template.subjectId

                    parcelItem.templateId = template.id
                    parcelItem.saizhi_id = template.saizhiId

                    intent.putExtra("chanageData",parcelItem)
                    activity.startActivityForResult(intent,105)
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }
}
