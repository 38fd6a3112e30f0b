/*
 * Lists users from the focus-list URL for AppApplication.userinfo.id and shows them unchanged
 * through a ChooseFocusAdapter. The presenter is released in onDestroyView after the base
 * teardown.
 */
package tech.pelvira.www.nani.zhuanfa.focus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

class ChooseFocusFragment : BaseListFragment<Userinfo>() {
    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        // Returns a new adapter on every call.
        return ChooseFocusAdapter()
    }

    override fun getList(response: List<Userinfo>): List<Userinfo> {
        return response
    }

    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        // The id is read each time a presenter is built, so an id of 42 gives FOCUSLIST + "/42".
        return FocusOrFollowPresenter(this as BaseView<List<Userinfo>>, UrlList.FOCUSLIST + "/" + AppApplication.userinfo.id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
}
