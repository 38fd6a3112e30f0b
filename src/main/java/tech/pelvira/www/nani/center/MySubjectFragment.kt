/*
 * Lists subjects through SubjectPresenter: inside MemberCenterActivity for the member given by
 * curMemberId, and elsewhere for the signed-in user.
 */
package tech.pelvira.www.nani.center

import android.content.Intent
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter

class MySubjectFragment : BaseSubjectFragment() {
    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        return if (activity is MemberCenterActivity) {
            SubjectPresenter(this, UrlList.SUBJECTLISTS+"/"+(activity as MemberCenterActivity).curMemberId)
        } else {
            SubjectPresenter(this, UrlList.SUBJECTLISTS+"/"+ AppApplication.userinfo.id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter the view is gone, once the base teardown has finished.
        presenter.destoryView()
    }

    override fun getList(response: List<subject>?): List<subject>? {
        return response
    }

    /**
     * Empty, so results reaching this fragment are ignored and the base method is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
