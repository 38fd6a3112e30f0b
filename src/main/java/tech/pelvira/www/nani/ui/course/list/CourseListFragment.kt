/*
 * Hosts the paged course list and gives BaseListFragment a presenter for the course list endpoint
 * and an adapter. Callers can also switch the type filter and reload.
 */
package tech.pelvira.www.nani.ui.course.list

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Course
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

class CourseListFragment : BaseListFragment<Course>() {
    lateinit var pres:CourseListPresenter
    override fun getSpecialPresenter(): BaseListPresenter<Course> {
        pres = CourseListPresenter(this@CourseListFragment, UrlList.COURSELIST)
        // The "type" query value comes from the fragment arguments and defaults to 0 when there
        // are no arguments or no such key.
        pres.params = listOf("type" to (arguments?.getInt("type")?: 0))
        return pres
    }

    override fun getSpecialAdapter(): BaseListAdapter<Course> {
        return CourseListAdapter()
    }


    fun updateData1(type:Int) {
        // Does nothing until the base class has asked for the presenter. Otherwise it resets to
        // page 1 with the new type and reloads.
        if(this::pres.isInitialized) {
            pres.params = listOf("type" to type)
            pres.p = 1
            updateData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
    override fun refreshData() {
        // view!! throws when the fragment has no view, so this must only run while one exists. It
        // scrolls to the top first and then starts a refresh.
        if(!util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    override fun getList(response: List<Course>?): List<Course>? {
        return response
    }

}
