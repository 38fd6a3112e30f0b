/*
 * Shows msgnoread entries as rows, returning the response list unchanged to the base list
 * fragment. The adapter is one instance kept in a field, while each call to getSpecialPresenter
 * builds a new MsgPresenter.
 */
package tech.pelvira.www.nani.zhuanfa

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.msgnoread
import tech.pelvira.www.nani.presenters.MsgPresenter

class RecentChatFragment : BaseListFragment<msgnoread>() {
    val adapterS: RecentChatAdapter = RecentChatAdapter()
    override fun getSpecialAdapter(): BaseListAdapter<msgnoread> {
        return adapterS
    }

    override fun getList(response: List<msgnoread>): List<msgnoread> {
        return response
    }

    override fun getSpecialPresenter(): BaseListPresenter<msgnoread> {
        return MsgPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, so the base class finishes first and only then is the
        // presenter's destoryView called.
        presenter.destoryView()
    }
}
