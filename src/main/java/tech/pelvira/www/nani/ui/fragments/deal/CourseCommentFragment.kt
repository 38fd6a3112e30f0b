/*
 * Paged list of Reply items for one course. It is fed by XindeReplyListPresenter against
 * COMMENTLIST with two fixed /0 path segments, and the courseId argument is passed as course_id.
 * Between initData and onDestroyView it listens on the default EventBus: addReply1 reloads the
 * list, and deleteRefresh1 asks the presenter to load again from the current adapter list. An
 * activity result of RESULT_OK with request code 20 also reloads.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.presenters.XindeReplyListPresenter
import tech.pelvira.www.nani.ui.course.commentlist.CourserCommentAdapter

class CourseCommentFragment :
  BaseListFragment<Reply>() {
  var adapterS = CourserCommentAdapter()
  override fun getSpecialAdapter(): BaseListAdapter<Reply> = adapterS as BaseListAdapter<Reply>
  override fun getSpecialPresenter(): BaseListPresenter<Reply> =
    XindeReplyListPresenter(
      this,
      UrlList.COMMENTLIST
        + "/0"
        + "/0"
    ).apply { setParams(listOf(
    "course_id" to arguments?.getInt("courseId")
  )) } as BaseListPresenter<Reply>

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(msg: noticeEvent) {
    if (msg.type == "addReply1") {
      updateData()
    } else if (msg.type == "deleteRefresh1") {
      presenter.loadDatas(adapter.list)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == AppCompatActivity.RESULT_OK && requestCode == 20) {
      refreshData()
    }
  }
  override fun getList(response: List<Reply>): List<Reply> = response
  override fun initData() {
    super.initData()
    EventBus.getDefault().register(this)
  }
  /**
   * Unregisters here to pair with the register in initData, so events stop once the view is gone.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    presenter.destoryView()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Removes the first Reply with a matching id and returns; no match changes nothing. The notified
   * position is one past the list index, so index 2 is notified as position 3.
   */
  fun deleteOne(id: Int) {
    for (i in 0 until adapter.list.size) {
      if ((adapter.list[i] as Reply).id == id) {
        adapter.list.removeAt(i)
        adapter.notifyItemRemoved(i + 1)
        return
      }
    }
  }
  override fun refreshData() {
    updateData()
  }

}
