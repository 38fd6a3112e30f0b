/*
 * Lists the arguments for one subject. The subjectId comes from the hosting activity's intent and
 * is loaded through a PopArgumentPresenter with the extra value 3. refreshData swaps in a fresh
 * presenter before updating.
 */
package tech.pelvira.www.nani.ui.ques

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.presenters.PopArgumentPresenter
import tech.pelvira.www.nani.presenters.UrlList

class QuesAnswListFragment : BaseListFragment<argument>(false) {
    override fun getList(response: List<argument>?): List<argument>? {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<argument> {
        return QuesAnswListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<argument> {
        // If the intent has no "subjectId" extra, getIntExtra returns 0 and the URL ends in "/0".
        return PopArgumentPresenter(this, UrlList.ARGUMENTS + "/" + activity?.intent?.getIntExtra("subjectId", 0), 3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun refreshData() {
        // A new presenter is built on each refresh, so a changed subjectId in the intent is picked
        // up.
        setPresenter(getSpecialPresenter())
        updateData()
    }
}
