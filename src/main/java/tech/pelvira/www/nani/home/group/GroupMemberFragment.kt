/*
 * Lists a group's members through the shared list fragment base. It pairs GroupMemberListAdapter
 * with a FocusOrFollowPresenter pointed at the group's member list URL, and refreshes by reloading
 * through updateData.
 */
package tech.pelvira.www.nani.home.group

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

class GroupMemberFragment : BaseListFragment<Userinfo>() {
    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        return GroupMemberListAdapter()

    }

    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        // The group id comes from the host activity's intent; a missing extra puts 0 in the path.
        return FocusOrFollowPresenter(this,UrlList.GROUP+"/memberList/"+activity?.intent?.getIntExtra("groupId",0))
    }

    /**
     * The response is shown unchanged, with no filtering.
     */
    override fun getList(response: List<Userinfo>): List<Userinfo> {
        return response
    }

    override fun refreshData() {
        updateData()


    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter is told the view is gone after the base teardown has run.
        presenter.destoryView()
    }
}
