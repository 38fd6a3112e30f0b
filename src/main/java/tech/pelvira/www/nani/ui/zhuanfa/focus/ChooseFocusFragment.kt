/*
 * Lists the users the signed-in user follows: the presenter requests FOCUSLIST with that user's
 * id, getList passes results on unchanged, and ChooseFocusAdapter renders them; the presenter's
 * view link is released when the view is destroyed.
 */
package tech.pelvira.www.nani.ui.zhuanfa.focus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList

class ChooseFocusFragment : BaseListFragment<userinfo>() {
    override fun getSpecialAdapter(): BaseListAdapter<userinfo>? {
        return  ChooseFocusAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo>? {
        // Throws via !! if the signed-in user has no id yet.
        return  FocusOrFollowPresenter(this, UrlList.FOCUSLIST+"/"+AppApplication.userinfo.id!!)
    }



    override fun getList(response: List<userinfo>): List<userinfo> {
        return  response
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

}
