/*
 * Lists topics from /topic/list using TopicPresenter and TopicAdapter on top of BaseListFragment.
 * refreshData re-requests through updateData, and the presenter is told to release the view when
 * the fragment's view is destroyed.
 */
package tech.pelvira.www.nani.ui.topic

import android.content.Intent

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Topic

class TopicListFragment : BaseListFragment<Topic>(false) {


    override fun getSpecialPresenter(): BaseListPresenter<Topic> {
        return TopicPresenter(this, "/topic/list")
    }

    override fun getSpecialAdapter(): BaseListAdapter<Topic> {
        return TopicAdapter()
    }

    override fun getList(response: Any?): MutableList<Topic> {
        // This is an unchecked cast, so the response must already be a List<Topic>. The overload
        // below returns that same list object cast to a mutable list, without copying it.
        return getList(response as List<Topic>)
    }


    override fun getList(response: List<Topic>):MutableList<Topic>{
        return response as MutableList<Topic>

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}


    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().destoryView()
    }



    override fun refreshData() {
        updateData()
    }
}
