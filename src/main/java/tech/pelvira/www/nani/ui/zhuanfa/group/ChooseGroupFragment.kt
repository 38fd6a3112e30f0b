/*
 * Shows a list of groups loaded by a FocusGroupPresenter aimed at UrlList.MYGROUPLIST, drawing
 * rows with ChooseGroupAdapter.
 */
package tech.pelvira.www.nani.ui.zhuanfa.group

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter
import tech.pelvira.www.nani.presenters.UrlList

class ChooseGroupFragment: BaseListFragment<group>() {

    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return ChooseGroupAdapter()
    }

    override fun getList(response: MutableList<group>?): MutableList<group>? {
        // The response is used as the list unchanged, so a null response stays null.
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter's destoryView runs after the base teardown, once the view is gone.
        presenter.destoryView()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        return FocusGroupPresenter(this,UrlList.MYGROUPLIST)
    }
}
