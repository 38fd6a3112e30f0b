/*
 * Lists Userinfo entries from UrlList.GROUPPUBLICLIST, loading them through FocusOrFollowPresenter
 * and displaying them with GroupMemberListAdapter.
 */
package tech.pelvira.www.nani.home.group

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

class OnlinesFragment : BaseListFragment<Userinfo>() {
    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> = FocusOrFollowPresenter(this, UrlList.GROUPPUBLICLIST)

    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> = GroupMemberListAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls destoryView on the presenter once the fragment's view is destroyed.
        presenter.destoryView()
    }
    override fun refreshData() {
        // A refresh reloads the list through the base class's updateData.
        updateData()

    }

    /**
     * Passes the response through unchanged, with no filtering or reordering.
     */
    override fun getList(response: List<Userinfo>)=response

}
