/*
 * Shows a list of Userinfo entries in FocusAndFollowAdapter, loaded by FocusOrFollowPresenter from
 * the "/fangwen" path. BaseListFragment gets its adapter and presenter through the two factory
 * overrides.
 */
package tech.pelvira.www.nani.center

import tech.pelvira.www.nani.adapters.FocusAndFollowAdapter
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

open class FangwenFragment : BaseListFragment<Userinfo>(){
    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> = FocusAndFollowAdapter()

    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> = FocusOrFollowPresenter(this, "/fangwen")

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the response as it is, with no filtering or reordering.
     */
    override fun getList(response: List<Userinfo>): List<Userinfo> {
        return response
    }
}
