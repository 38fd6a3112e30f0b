/*
 * Lists groups by plugging FocusGroupAdapter and a FocusGroupPresenter aimed at
 * UrlList.TUANDUIGROUP into BaseListFragment, which drives loading and display. Responses are cast
 * to List<group> without checking. The presenter's view is released when the fragment's view is
 * destroyed.
 */
package tech.pelvira.www.nani.home.group

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter

class FocusGroupFragment:BaseListFragment<group>() {
    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return FocusGroupAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        return FocusGroupPresenter(this, UrlList.TUANDUIGROUP)
    }

    override fun getList(response: Any?): List<group> {
        return response as List<group>
    }

    override fun getList(response: List<group>): List<group> = response

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
}
