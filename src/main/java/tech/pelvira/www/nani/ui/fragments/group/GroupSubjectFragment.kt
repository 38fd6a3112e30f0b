/*
 * Lists the subjects of a single group. A SubjectPresenter fetches them from an endpoint built
 * with the group id, and a SubjectAdapter that is given this fragment renders them.
 */
package tech.pelvira.www.nani.ui.fragments.group

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SubjectAdapter
import tech.pelvira.www.nani.ui.groups.GroupCenterActivity

/**
 * Passes false to the base constructor, where the sibling list fragments use its default.
 */
class GroupSubjectFragment : BaseListFragment<subject>(false) {

    override fun refreshData() {
        updateData()
    }


    override fun getSpecialAdapter(): BaseListAdapter<subject> = SubjectAdapter(this)

    /**
     * Requires a GroupCenterActivity host to supply the group id. Any other activity, or none at
     * all, makes the cast throw when the presenter is built.
     */
    override fun getSpecialPresenter(): BaseListPresenter<subject> = SubjectPresenter(this, UrlList.GROUPSUBJECT+"/"+(activity as GroupCenterActivity).getGroupId())

    override fun getList(response: List<subject>):List<subject> {
        return  response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
}
