/*
 * Shows a list of subjects of type 9 for one member. The id comes from the hosting
 * MemberCenterActivity's curMemberId, or from the signed-in user in any other activity. The
 * presenter built here is released again in onDestroyView.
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
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.ui.adapters.SubjectAdapter

class MyWengaoListFragment : BaseListFragment<subject>(false) {
    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        val subjectType = 9
        // The URL is the member list endpoint, a slash and the member id. With curMemberId 42 it
        // ends in "/42". Both branches send the same type parameter.
        return if(activity is MemberCenterActivity) SubjectPresenter(this,UrlList.MEMBERXINDELIST+"/"+(activity as MemberCenterActivity).curMemberId).apply {params = listOf("type" to subjectType)}
            else SubjectPresenter(this,UrlList.MEMBERXINDELIST+"/"+AppApplication.sUser.id).apply {params = listOf("type" to subjectType)}
    }

    override fun getSpecialAdapter(): BaseListAdapter<subject>  = SubjectAdapter(this)

    /**
     * The empty body ignores every result delivered here and does not call super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun getList(response: List<subject>) = response

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter once the fragment's view is gone.
        presenter.destoryView()
    }

}
