/*
 * Shows a list of user profiles for the member whose id the host activity's intent carries.
 * FocusOrFollowPresenter fetches the list and FocusAndFollowAdapter renders the rows, both through
 * the BaseListFragment hooks.
 */
package tech.pelvira.www.nani.center

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.adapters.FocusAndFollowAdapter
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

class FollowFragment : BaseListFragment<Userinfo>() {
    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        // A missing "id" extra yields 0, so the request path then ends in "/0".
        return FocusOrFollowPresenter(this, UrlList.FOLLOWLIST+"/"+activity?.intent?.getIntExtra("id",0))
    }

    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        return FocusAndFollowAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun getList(response: List<Userinfo>?): List<Userinfo>? {
        // The response is used as-is, and null passes straight through.
        return response
    }
}
