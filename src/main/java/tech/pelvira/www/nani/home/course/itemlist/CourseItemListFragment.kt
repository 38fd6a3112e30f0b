/*
 * Shows a paged list of one course's items, loaded by a presenter whose URL is built from courseId
 * and drawn by CourseItemListAdapter. canLook starts from the arguments. A RESULT_OK result for
 * request 30 switches canLook on and reloads from page one with a new presenter.
 */
package tech.pelvira.www.nani.home.course.itemlist

import android.app.Activity
import android.content.Intent
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem

class CourseItemListFragment : BaseListFragment<CourseItem>(false) {

    override fun getList(o: Any): MutableList<CourseItem> {
        return o as MutableList<CourseItem>
    }

    override fun getList(response: List<CourseItem>): List<CourseItem> = response

    lateinit var adapterS1 : CourseItemListAdapter
    override fun getSpecialAdapter(): BaseListAdapter<CourseItem> {
        // adapterS1 is kept so refreshData can change canLook later; a missing canLook argument
        // counts as false.
        adapterS1 = CourseItemListAdapter(this,false,arguments?.getBoolean("canLook") ?: false)
        return adapterS1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode== Activity.RESULT_OK && requestCode==30) {
            refreshData()
        }
    }

    override fun getSpecialPresenter(): BaseListPresenter<CourseItem> {
        return CourseItemListPresenter(this,UrlList.COURSEITEMLIST+"/"+arguments?.getInt("courseId"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    fun deleteOne(id: Int) {
        // Stops at the first match, so only one row is removed even if ids repeat; with no match
        // the list is left unchanged.
        for(i in 0 until adapter.list.size) {
            if (adapter.list[i].id == id) {
                adapter.list.removeAt(i)
                adapter.notifyItemRemoved(i)
                return
            }
        }
    }

    override fun refreshData() {
        // canLook is set before the reload so the reloaded rows are bound with it.
        adapterS1.canLook = true
        presenter = getSpecialPresenter()
        updateData(true)
    }

}
