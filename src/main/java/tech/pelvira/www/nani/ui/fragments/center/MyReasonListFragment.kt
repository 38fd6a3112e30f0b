/*
 * Lists a member's reason items through the shared list-fragment base, pairing a
 * SubjectDetailAdapter built with true and a MyLikeReasonListPresenter. The presenter's URL is
 * REASONMEMBER plus a member id. It uses the host activity's curMemberId when hosted in the
 * MemberCenterActivity imported here, and otherwise the signed-in user's id.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.content.Intent
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.presenters.MyLikeReasonListPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.home.reason.SubjectDetailAdapter

class MyReasonListFragment() : BaseListFragment<reason>() {
    override fun getSpecialAdapter(): BaseListAdapter<reason> {
        return SubjectDetailAdapter(true)
    }

    override fun getSpecialPresenter(): BaseListPresenter<reason> {
        // For example, curMemberId 42 gives REASONMEMBER + "/42". Any other host falls back to
        // AppApplication.userinfo.id.
        if (activity is MemberCenterActivity){
                return MyLikeReasonListPresenter(this@MyReasonListFragment,
                        UrlList.REASONMEMBER + "/" + (activity as MemberCenterActivity).curMemberId
                )
        }else{
            return MyLikeReasonListPresenter(this@MyReasonListFragment,
                UrlList.REASONMEMBER + "/" + AppApplication.userinfo.id
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, each time the view is destroyed.
        presenter.destoryView()
    }

    override fun getList(response: List<reason>): List<reason> {
        // Returns the response unchanged, with no filtering or reordering.
        return response
    }

    /**
     * The body is empty, so no activity result is acted on here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

}
