/*
 * Builds the subject list: position 0 is a TikuItem tab bar handed the fragment, and each later
 * position inflates subject_system_view and fills it from data[position - 1]. Tapping a subject
 * row opens SubjectDetailActivity with that subject's id.
 */
package tech.pelvira.www.nani.ui.fragments.home.tiku

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotterknife.R

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.MyTextView

class TikuAdapter(val frag: TikuFragment) : BaseListAdapter<subject>(1) {


    override fun refreshItemView(itemView: View, data: List<subject>, position: Int) {
        if (position == 0) {
            if (itemView is TikuItem) {
                itemView.setData(frag)
            }
        } else {
            val item = data[position - 1]
            // Fills the two text views with the subject's title and with its chanages count
            // followed by a fixed suffix, so chanages 5 shows "5场语音房".
            var chas = itemView.findViewById<MyTextView>(tech.pelvira.www.nani.R.id.chanages)
            var titleView = itemView.findViewById<MyTextView>(R.id.title)
            titleView.text = item.title
            chas.text = item.chanages.toString() + "场语音房"

            // The listener is replaced on every rebind, so it captures the item currently shown.
            // The intent starts from ActivityUtil's top activity, and nothing opens if that is
            // null.
            itemView.setOnClickListener {
                val intent = Intent(frag.context, SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", item.id)
                ActivityUtil.getInstance().topActivity?.startActivity(intent)
            }
        }
    }


    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, position: Int): View {
        if (position == 0) {
            return TikuItem(viewGroup.context)
        } else {
            var v = LayoutInflater.from(viewGroup.context).inflate(tech.pelvira.www.nani.R.layout.subject_system_view, viewGroup, false)
            return v
        }
    }


    interface OnItemClickListener {
        fun onClick(data: subject)
    }


}
