/*
 * Lists notices for UrlList.REPLYTONOTICE. A NoticeReplyToAdapter and a NoticeListPresenter keyed
 * by that constant go to BaseListFragment, which loads the list and shows it.
 */
package tech.pelvira.www.nani.ui.fragments.msg

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.presenters.NoticeListPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.msg.NoticeReplyToAdapter

class NoticeReplyToFragment : BaseListFragment<noticelist>() {
    override fun onDestroyView() {
        super.onDestroyView()
        // destoryView reaches the inherited presenter only after super.onDestroyView has returned.
        presenter.destoryView()
    }

    override fun getSpecialAdapter(): BaseListAdapter<noticelist> {
        return NoticeReplyToAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<noticelist> {
        return NoticeListPresenter(this, UrlList.REPLYTONOTICE)
    }

    /**
     * Identity mapping: the received list is returned unchanged, and an empty list stays empty.
     */
    override fun getList(response: List<noticelist>) = response

}
