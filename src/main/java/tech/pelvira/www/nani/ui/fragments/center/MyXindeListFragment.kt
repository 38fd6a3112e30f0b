/*
 * Lists a member's entries from MEMBERXINDELIST as subject items, reusing SubjectAdapter and
 * SubjectPresenter on the list-fragment base built with false. The id in the URL is curMemberId
 * when the host is MemberCenterActivity, and otherwise the signed-in user's id.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.content.Intent
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import tech.pelvira.www.nani.ui.adapters.SubjectAdapter

class MyXindeListFragment() : BaseListFragment<subject>(false) {
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return SubjectAdapter(this@MyXindeListFragment)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // For example, curMemberId 7 gives MEMBERXINDELIST + "/7". Any other host uses
        // AppApplication.userinfo.id.
        if (activity is MemberCenterActivity){
                return SubjectPresenter(
                        this@MyXindeListFragment,
                        UrlList.MEMBERXINDELIST + "/" + (activity as MemberCenterActivity).curMemberId
                )
            }else{
            return SubjectPresenter(
                this@MyXindeListFragment,
                UrlList.MEMBERXINDELIST + "/" + AppApplication.userinfo.id
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, each time the view is destroyed.
        presenter.destoryView()
    }

    override fun getList(response: List<subject>): List<subject> {
        // Returns the response unchanged.
        return response
    }

    /**
     * The body is empty, so no activity result is acted on here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

}
