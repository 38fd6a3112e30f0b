/*
 * Lists the user's groups: the list base fetches rows through a FocusGroupPresenter bound to
 * UrlList.MYGROUPLIST and shows them with FocusGroupAdapter. Responses are used unchanged.
 */
package tech.pelvira.www.nani.ui.fragments.group

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.FocusGroupAdapter

class AllZhanduiFragment : BaseListFragment<group>() {

    override fun getList(response: List<group>): List<group> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return FocusGroupAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        return FocusGroupPresenter(this, UrlList.MYGROUPLIST)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so the presenter, which was built with this fragment, hears of the
        // teardown only once the base class is done.
        presenter.destoryView()
    }
}
