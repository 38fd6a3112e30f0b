/*
 * Lists users from a fixed public endpoint that carries no group id. It uses the same presenter
 * type and GroupMemberAdapter as the group member list, and getList passes the response through
 * unchanged.
 */
package tech.pelvira.www.nani.ui.fragments.group

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.GroupMemberAdapter

class OnlinesFragment : BaseListFragment<userinfo>() {

    override fun refreshData() {
        updateData()
    }
    override fun getSpecialAdapter(): BaseListAdapter<userinfo> = GroupMemberAdapter()

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> = FocusOrFollowPresenter(this, UrlList.GROUPPUBLICLIST)

    override fun getList(response: List<userinfo>): List<userinfo> {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super.onDestroyView, so the presenter is notified only once the base view
        // teardown is done.
        presenter.destoryView()
    }

}
