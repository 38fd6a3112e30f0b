/*
 * Lists comments for the answer currently shown in AnswerActivity. It loads them through a
 * CommentListPresenter whose URL is built from that answer's id. It subscribes to EventBus in
 * initData and unsubscribes in onDestroyView. A "refresh" event rebuilds the presenter and reloads
 * from an empty list. finish appends each loaded batch to the adapter.
 */
package tech.pelvira.www.nani.ui.ques

import android.os.Bundle
import android.util.Log

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.quescomment
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.zhihupagelikedemo.AnswerActivity

class PopQuesListFragment : BaseListFragment<quescomment>(false) {
    override fun getList(response: List<quescomment>?): List<quescomment>? {
        return response
    }

    /**
     * Assigned only inside getSpecialAdapter. finish and refreshData assume that call has already
     * happened.
     */
    lateinit var adapterS: PopListAdapter
    override fun getSpecialAdapter(): BaseListAdapter<quescomment> {
        return PopListAdapter().apply { adapterS = this }
    }

    override fun getSpecialPresenter(): BaseListPresenter<quescomment> {
        var id = 0
        var popid = 0
        // When the top activity is not an AnswerActivity, id and popid stay 0 and the URL ends in
        // "/comment/0".
        if (ActivityUtil.instance.topActivity is AnswerActivity) {

            // Uses the answer at the activity's current index. For example, curIndex 2 takes
            // list[2].id.
            id = (ActivityUtil.instance.topActivity as AnswerActivity).list[(ActivityUtil.instance.topActivity as AnswerActivity).curIndex].id
            popid = (ActivityUtil.instance.topActivity as AnswerActivity).popCommentId
        }

        return CommentListPresenter(this, UrlList.QUES + "/comment/" + id, popid)
    }

    override fun initData() {
        super.initData()
        // Registration here is paired with unregister in onDestroyView, so events stop reaching a
        // destroyed view.
        EventBus.getDefault().register(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initListener() {
        super.initListener()
    }

    fun updateDateAndSocket() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        Log.e("noticeEvent",msg.type)
        // Event types other than "updatechat" and "refresh" are only logged.
        if (msg.type == "updatechat") {
            updateDateAndSocket()
        } else if (msg.type == "refresh") {
            refreshData()
        }
    }

    fun finish(data: List<quescomment>) {
        var ps = adapterS.list.size
        adapterS.list.addAll(data)
        // With 10 items already shown and 5 arriving, ps is 10, so items 10 to 14 are announced as
        // inserted. An empty list gets a full refresh instead.
        if (ps > 0) adapterS.notifyItemRangeInserted(ps, data.size) else adapterS.notifyDataSetChanged()
    }

    override fun refreshData() {
        // The presenter is recreated so id and popid are read again from whichever answer is on
        // top now. The list is cleared before loading so the new results do not mix with the old.
        setPresenter(getSpecialPresenter())
        adapterS.list.clear()
        adapterS.notifyDataSetChanged()
        presenter.loadDatas(adapter.list)
    }


}
