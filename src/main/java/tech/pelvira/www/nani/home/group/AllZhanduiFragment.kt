/*
 * Shows a list of groups using the shared list-fragment setup. FocusGroupPresenter loads from
 * UrlList.MYGROUPLIST, getList passes each response through unchanged, and FocusGroupAdapter
 * renders the rows.
 */
package tech.pelvira.www.nani.home.group

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter

class AllZhanduiFragment : BaseListFragment<group>() {
    override fun getList(response: List<group>): List<group> = response

    override fun getSpecialPresenter(): BaseListPresenter<group> = FocusGroupPresenter(this, UrlList.MYGROUPLIST)
    override fun getSpecialAdapter(): BaseListAdapter<group> = FocusGroupAdapter()
    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter that the view is gone, after the base class has finished its own
        // teardown.
        presenter.destoryView()
    }
}
