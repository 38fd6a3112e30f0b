/*
 * Lists users in a BaseListFragment, with rows from FocusAndFollowAdapter and data from a
 * FocusOrFollowPresenter on the fixed path "/caipan". The class is open, so it can be subclassed.
 */
package tech.pelvira.www.nani.ui.fragments

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.adapters.FocusAndFollowAdapter

open class CaipanFragment : BaseListFragment<userinfo>() {
    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return FocusAndFollowAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        return FocusOrFollowPresenter(this,"/caipan")
    }

    /**
     * Returns the loaded list unchanged.
     */
    override fun getList(response: List<userinfo>): List<userinfo> {
        return response
    }
}
