/*
 * Lists recent chats: MsgPresenter loads msgnoread items for this fragment, getList passes them on
 * unchanged, RecentChatAdapter draws them, and the presenter's view link is released with the
 * fragment's view.
 */
package tech.pelvira.www.nani.ui.zhuanfa

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.msgnoread
import tech.pelvira.www.nani.presenters.MsgPresenter
import tech.pelvira.www.nani.ui.adapters.RecentChatAdapter

class RecentChatFragment : BaseListFragment<msgnoread>() {
    override fun getSpecialAdapter(): BaseListAdapter<msgnoread> {
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<msgnoread>? {
        return MsgPresenter(this)
    }

    /**
     * Created with the fragment, so every getSpecialAdapter call returns this one adapter.
     */
    val adapterS: RecentChatAdapter = RecentChatAdapter()

    override fun getList(response: List<msgnoread>): List<msgnoread> {
        return response
    }



    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
}
