/*
 * Lists the newest comments on one course, loading UrlList.COMMENTLIST + "/0/0" for the courseId
 * argument into a CourserCommentAdapter. It reloads when a noticeEvent of type "addReply1" arrives
 * or when request 20 returns RESULT_OK. initData registers with EventBus and onDestroyView
 * unregisters, so these two must stay paired.
 */
package tech.pelvira.www.nani.gold

import android.app.Activity
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.home.course.commentlist.CourserCommentAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.presenters.XindeReplyListPresenter

/**
 * 课程详情页的最新评论 界面
 */
class CourseCommentFragment : BaseListFragment<Reply>() {




    var adapterS = CourserCommentAdapter()


    override fun getSpecialAdapter(): BaseListAdapter<Reply>? {
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<Reply>? {
        // A new presenter is built on each call. If arguments is null, the course_id value is
        // null, and a missing courseId key makes getInt return 0.
        val presenter = XindeReplyListPresenter(this, UrlList.COMMENTLIST + "/0/0")
        presenter.setParams(listOf("course_id" to arguments?.getInt("courseId")))
        return presenter
    }

    override fun getList(response: List<Reply>): List<Reply>? {
        return response
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "addReply1") {
            updateData()
        }else if (msg.type == "deleteRefresh1") {
            // Hands the adapter's current list to the presenter's loadDatas instead of calling
            // updateData.
            presenter.loadDatas(adapter.list)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                20 -> refreshData()
            }
        }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 删除一个
     */
    fun deleteOne(id:Int){
        // Removes only the first row whose id matches, and the break also stops the loop from
        // indexing past the shortened list. The notify position i + 1 runs one ahead of the list
        // index. An id that is not found changes nothing.
        for (i in 0 until adapter.list.size) {
            if (adapter.list[i].id == id) {
                adapter.list.removeAt(i)
                adapter.notifyItemRemoved(i + 1)
                break
            }
        }
    }



    override fun refreshData() {
        updateData()
    }


}
