/*
 * Shows a group's member list: a FocusOrFollowPresenter fetches user entries from a per-group
 * endpoint, getList passes them through unchanged, and a GroupMemberAdapter renders them.
 */
package tech.pelvira.www.nani.ui.fragments.group

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.GroupMemberAdapter

class GroupMemberFragment: BaseListFragment<userinfo>() {

    override fun refreshData() {
        updateData()
    }
    override fun getSpecialAdapter(): BaseListAdapter<userinfo> = GroupMemberAdapter()

    /**
     * The group id comes from the hosting activity's intent extra and defaults to 0 when absent.
     * With no activity the safe-call chain yields null, which concatenation writes into the path
     * as the text null.
     */
    override fun getSpecialPresenter(): BaseListPresenter<userinfo> = FocusOrFollowPresenter(this,UrlList.GROUP+"/memberList/"+activity?.intent?.getIntExtra("groupId", 0))

    override fun getList(response: List<userinfo>): List<userinfo> {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, so the presenter's destoryView comes once the base class
        // has finished its own view cleanup.
        presenter.destoryView()
    }

}
