/*
 * Lists donations for one event. It takes saishiId from the fragment arguments and sends it to
 * FocusOrFollowPresenter with the /donate/list path. Rows come from ZanzhuAdapter, and each
 * response is used as it arrives.
 */
package tech.pelvira.www.nani.ui.saishi

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

open class ZanZhuListFragment : BaseListFragment<userinfo>() {
    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        val pre = FocusOrFollowPresenter(this,"/donate/list")
        // Falls back to 0 when the fragment has no arguments.
        pre.params = listOf("saishiId" to (arguments?.getInt("saishiId")?:0))
        return pre
    }

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return ZanzhuAdapter()
    }

    override fun getList(response: List<userinfo>): List<userinfo> {
        return response
    }
}
