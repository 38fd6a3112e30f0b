/*
 * Shows a refreshable list of subject items loaded by a SubjectPresenter built against
 * UrlList.SUBJECTRECOMMEND. The base class obtains the presenter through getSpecialPresenter,
 * which also seeds it with the "type" and "typeS" arguments. The header row (MoreZhutiItem) calls
 * updateData1 when a category tab is tapped. That call resends every parameter with "category"
 * added and then reloads.
 */
package tech.pelvira.www.nani.ui.zhuti

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList

class MoreSubjectFragment: BaseListFragment<subject>() {
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return MoreZhutiAdapter(this)
    }

    /**
     * The presenter is kept here so updateData1 can change its parameters later. It is only
     * assigned once getSpecialPresenter has run.
     */
    lateinit var  pres: SubjectPresenter

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        pres = SubjectPresenter(this as BaseView<List<subject>>, UrlList.SUBJECTRECOMMEND)
        // If the fragment has no arguments, both values are null. If it has arguments but lacks a
        // key, Bundle.getInt yields 0.
        pres.setParams(listOf("type" to arguments?.getInt("type"),
            "typeS" to arguments?.getInt("typeS")))

        return  pres
    }

    /**
     * Does nothing if the presenter has not been created yet. For example, a tap arriving before
     * getSpecialPresenter is simply dropped.
     */
    fun updateData1(category: String) {
        if (this::pres.isInitialized) {
            // "type" and "typeS" are passed again next to "category", so the new list carries all
            // three values.
            pres.setParams(listOf("category" to category,
                "type" to arguments?.getInt("type"),
                "typeS" to arguments?.getInt("typeS")))
            // p is reset to 1 before updateData(true) reloads the list.
            pres.p =1
            updateData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls presenter.destoryView after the base teardown has finished.
        presenter.destoryView()
    }

    override fun refreshData() {
        // Scrolls to the top and then triggers an auto refresh. The view!! calls throw if the
        // fragment's view has already been destroyed.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun getList(response: Any?): List<subject> {
        // The untyped response is cast to List<subject> and handed to the typed overload, which
        // returns it unchanged.
        return getList(response as List<subject>)
    }

    override fun getList(response: List<subject>): List<subject> {

        return response
    }
}
