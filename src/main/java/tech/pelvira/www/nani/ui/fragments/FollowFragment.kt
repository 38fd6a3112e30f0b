/*
 * Lists users with FocusAndFollowAdapter rows, loaded by a FocusOrFollowPresenter. The path is
 * UrlList.FOLLOWLIST plus the "id" extra of the host activity's intent. On top of that, it tells
 * the presenter when the view is destroyed.
 */
package tech.pelvira.www.nani.ui.fragments

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.FocusAndFollowAdapter

class FollowFragment : BaseListFragment<userinfo>() {

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return FocusAndFollowAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        // For an intent with id 42 the path is UrlList.FOLLOWLIST + "/42". A missing extra gives
        // "/0".
        return FocusOrFollowPresenter(this, UrlList.FOLLOWLIST+"/"+activity?.intent?.getIntExtra("id",0))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base class's own teardown and tells the presenter that this view is gone.
        presenter.destoryView()
    }

    override fun getList(response: Any): List<userinfo> {
        response  as List<userinfo>
        return response
    }
}
