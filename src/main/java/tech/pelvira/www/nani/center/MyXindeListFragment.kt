/*
 * Lists one member's subjects through a `SubjectPresenter` whose URL ends with a member id. The id
 * comes from the hosting `MemberCenterActivity` when there is one, and otherwise from the
 * logged-in user.
 */
package tech.pelvira.www.nani.center

import android.annotation.SuppressLint
import android.content.Intent
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter

@SuppressLint("ValidFragment")
class MyXindeListFragment() : BaseSubjectFragment() {

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // The whole `if` expression is the right operand of `+`, so the URL is `MEMBERXINDELIST +
        // "/" + curMemberId`, for example `.../7` when `curMemberId` is 7.
        return SubjectPresenter(this,UrlList.MEMBERXINDELIST+"/"+if(activity is MemberCenterActivity)(activity as MemberCenterActivity).curMemberId else AppApplication.userinfo.id)
    }


    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    /**
     * Empty body with no `super` call, so results delivered to this fragment are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter the view is gone, after the base class has torn it down.
        presenter.destoryView()
    }
}
