/*
 * Lists notices for UrlList.GROUPNOTICE through a NoticeReqAdapter and a NoticeListPresenter keyed
 * by that constant. Unlike most sibling notice fragments, it sends refresh requests straight to
 * updateData.
 */
package tech.pelvira.www.nani.ui.fragments.msg

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.presenters.NoticeListPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.msg.NoticeReqAdapter

class NoticeReqFragment : BaseListFragment<noticelist>() {
    override fun onDestroyView() {
        super.onDestroyView()
        // The base view teardown runs before the presenter is notified.
        presenter.destoryView()
    }

    override fun getSpecialAdapter(): BaseListAdapter<noticelist> {
        return NoticeReqAdapter()
    }

    /**
     * This override does not call super, so the base refreshData body never runs and each refresh
     * goes only to updateData.
     */
    override fun refreshData() {
        updateData()
    }

    override fun getSpecialPresenter(): BaseListPresenter<noticelist> {
        return NoticeListPresenter(this, UrlList.GROUPNOTICE)
    }


    /**
     * The response is returned unchanged.
     */
    override fun getList(response: List<noticelist>)
            = response

}
