/*
 * Shows a Userinfo list in FocusAndFollowAdapter, loaded by FocusOrFollowPresenter from a path
 * built from UrlList.FOCUSLIST and the host intent's "id" extra; getList passes each response
 * through unchanged.
 */
package tech.pelvira.www.nani.center

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.adapters.FocusAndFollowAdapter
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

open class FocusFragment : BaseListFragment<Userinfo>(){
    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> = FocusAndFollowAdapter()

    /**
     * The id is read when the presenter is created, so the host intent must carry it by then; for
     * id 42 the path ends in "/42", and a missing extra gives "/0".
     */
    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> = FocusOrFollowPresenter(this, UrlList.FOCUSLIST + "/" + activity?.intent?.getIntExtra(
        "id", 0))

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getList(response: List<Userinfo>): List<Userinfo> {
        return response
    }
}
