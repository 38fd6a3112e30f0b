/*
 * Shows a topic's subjects in the shared list screen: the base list fragment gets a
 * SubjectAdapter, a SubjectPresenter aimed at the topic's subject path, and a mapper that passes
 * each response through unchanged.
 */
package tech.pelvira.www.nani.ui.topic

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.ui.adapters.SubjectAdapter

class TopicSubjectFragment: BaseListFragment<subject>() {
    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return SubjectAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // A topicId missing from the arguments Bundle reads as 0, giving /topic/subject/0; with no
        // arguments at all, the path ends in null.
        return SubjectPresenter(
            this,
            "/topic/subject/${arguments?.getInt("topicId")}"
        )
    }
    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().destoryView()
    }
    override fun refreshData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
