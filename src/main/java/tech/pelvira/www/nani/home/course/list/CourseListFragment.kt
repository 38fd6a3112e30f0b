/*
 * Shows a paged course list filtered by a type value, pairing CourseListAdapter with a
 * CourseListPresenter. The presenter is kept in pres so updateData1 can later change the filter,
 * and onDestroyView detaches the view from it.
 */
package tech.pelvira.www.nani.home.course.list

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Course

class CourseListFragment : BaseListFragment<Course>() {
    override fun getList(response: Any?): List<Course> {
        // Casts the untyped response and passes it to the typed overload, which returns it
        // unchanged.
        return getList(response as List<Course>)
    }

    override fun getList(response: List<Course>): List<Course> {
        return response
    }

    lateinit var pres: CourseListPresenter
    override fun getSpecialAdapter(): BaseListAdapter<Course> {
        return CourseListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Course> {
        pres = CourseListPresenter(this,UrlList.COURSELIST)
        // Missing arguments give type 0.
        pres.params = listOf("type" to (arguments?.getInt("type")?:0))
        return pres
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    fun updateData1(type:Int){
        // Only reload once the presenter has been created
        if (this::pres.isInitialized) {
            pres.params = listOf("type" to type)
            // With p reset to 1, the next loadMore asks for page 2 of the new filter.
            pres.p = 1
            updateData(true)
        }
    }

    override fun refreshData() {
        // Scrolls to the top first, so the refresh starts from the top of the list.
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }
}
