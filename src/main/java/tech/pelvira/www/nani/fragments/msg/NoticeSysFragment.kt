/*
 * Shows the notice list fetched from UrlList.SYSNOTICE by giving BaseListFragment a
 * NoticeSysAdapter and a NoticeListPresenter for that URL. getList passes the response through
 * unchanged.
 */
package tech.pelvira.www.nani.fragments.msg

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.adapters.msg.NoticeSysAdapter
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.presenters.NoticeListPresenter

class NoticeSysFragment: BaseListFragment<noticelist>() {


    override fun getList(response: List<noticelist>): List<noticelist> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<noticelist> {
        return NoticeSysAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<noticelist> {
        return NoticeListPresenter(this,UrlList.SYSNOTICE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter's destoryView runs after the base teardown.
        presenter.destoryView()
    }

    /**
     * A refresh is handled by the base class's updateData.
     */
    override fun refreshData() {
        updateData()
    }

}
