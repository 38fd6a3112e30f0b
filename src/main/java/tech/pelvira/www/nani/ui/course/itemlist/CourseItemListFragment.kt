/*
 * Hosts the course item list. The adapter and presenter are created through the base class hooks,
 * and the presenter loads items for the course id taken from the arguments. A successful result
 * for request 30 rebuilds the presenter and reloads from the first page. Removal by id edits the
 * adapter list in place.
 */
package tech.pelvira.www.nani.ui.course.itemlist

import android.app.Activity
import android.content.Intent
import android.view.View

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem
import tech.pelvira.www.nani.presenters.UrlList

class CourseItemListFragment : BaseListFragment<CourseItem>(datainitinPause = false) {
    /**
     * Assigned only in getSpecialAdapter, so refreshData must not run before the base class has
     * asked for the adapter.
     */
    lateinit var adapterS1: CourseItemListAdapter

    override fun getSpecialAdapter(): BaseListAdapter<CourseItem> {
        adapterS1 = CourseItemListAdapter(this, false, arguments?.getBoolean("canLook") ?: false)
        return adapterS1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                30 -> {
                    refreshData()
                }
            }
        }
    }

    override fun getSpecialPresenter(): BaseListPresenter<CourseItem> {
        return CourseItemListPresenter(this, UrlList.COURSEITEMLIST + "/" + (arguments?.getInt("courseId")))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun initView(): View {
        return super.initView()
    }

    /**
     * Searches by id in a linear scan and removes only the first match, then returns at once so no
     * index shifts under the loop. An unknown id changes nothing.
     */
    fun deleteOne(id: Int) {
        val count = adapter.list.size
        for (i in 0 until count) {
            if (adapter.list[i].id == id) {
                adapter.list.removeAt(i)
                adapter.notifyItemRemoved(i)
                return
            }
        }
    }

    override fun refreshData() {
        // After a reload every row is bound with canLook enabled, whatever the argument said.
        adapterS1.canLook = true
        // A new presenter starts paging from page 1 again.
        presenter = getSpecialPresenter()
        updateData(true)
    }

    override fun getList(response: List<CourseItem>?): List<CourseItem>? {
        return response
    }
}
