/*
 * Lists subjects for one group through SubjectPresenter, building the URL from the host activity's
 * groupId.
 */
package tech.pelvira.www.nani.home.group

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter

class GroupSubjectFragment : BaseSubjectFragment() {
    /**
     * The cast requires the host to be GroupCenterActivity, and a different host throws when the
     * presenter is created.
     */
    override fun getSpecialPresenter(): BaseListPresenter<subject> = SubjectPresenter(this,UrlList.GROUPSUBJECT+"/"+(activity as GroupCenterActivity).groupId)

    override fun getList(response: List<subject>)=response

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter together with the fragment's view.
        presenter.destoryView()
    }

    override fun refreshData() {
        updateData()

    }

}
