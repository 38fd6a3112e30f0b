/*
 * Lists users with FocusAndFollowAdapter rows, loaded by a FocusOrFollowPresenter. The path is
 * built from UrlList.FOCUSLIST and the "id" extra of the host activity's intent.
 */
package tech.pelvira.www.nani.ui.fragments

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.FocusAndFollowAdapter

open class FocusFragment : BaseListFragment<userinfo>() {
    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return FocusAndFollowAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        // For an intent with id 42 the path is UrlList.FOCUSLIST + "/42". An intent without the
        // extra gives "/0".
        return FocusOrFollowPresenter(this,UrlList.FOCUSLIST+"/"+activity?.intent?.getIntExtra("id",0))
    }

    /**
     * The response is cast to List<userinfo> and returned unchanged.
     */
    override fun getList(response: Any): List<userinfo> {
        response  as List<userinfo>
        return response
    }
}
