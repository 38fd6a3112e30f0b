/*
 * Lists replies under a deal header, building its presenter from ids read off the top
 * MakeDealActivity. initData registers the fragment with the EventBus, and onDestroyView
 * unregisters it. "addReply1" events reload the list, and "deleteRefresh1" events give the
 * adapter's current list back to the presenter. deleteOne removes a reply locally without
 * reloading.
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
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.presenters.XindeReplyListPresenter
import tech.pelvira.www.nani.utils.ActivityUtil

class MakeDealFragment : BaseListFragment<Reply>() {
    /**
     * One adapter instance is kept, so getSpecialAdapter returns the same object on every call.
     */
    var adapterS = MakeDealAdapter()
    override fun getList(response: MutableList<Reply>): MutableList<Reply> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<Reply> {
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<Reply> {
        // All four ids stay 0 when the top activity is not a MakeDealActivity.
        var chanage_id = 0
        var argument_id = 0
        var review_id = 0
        var service_id = 0
        if(ActivityUtil.getInstance().topActivity!=null&&ActivityUtil.getInstance().topActivity is MakeDealActivity){

                chanage_id = (ActivityUtil.getInstance().topActivity as MakeDealActivity).chanage_id
                service_id = (ActivityUtil.getInstance().topActivity as MakeDealActivity).service_id
                review_id = (ActivityUtil.getInstance().topActivity as MakeDealActivity).review_id
                argument_id =(ActivityUtil.getInstance().topActivity as MakeDealActivity).argument_id

        }
        // For example, service_id 3 and chanage_id 7 give COMMENTLIST + "/3/7".
        val commentPresenter = XindeReplyListPresenter(this@MakeDealFragment, UrlList.COMMENTLIST + "/" + service_id + "/" + chanage_id)
        commentPresenter.setParams(listOf("review_id" to review_id, "argument_id" to argument_id))
        return commentPresenter
    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
                refreshData()
        }
    }

    override fun initData() {
        super.initData()
        // This registration must be matched by the unregister in onDestroyView; EventBus throws if
        // the same subscriber is registered twice.
        EventBus.getDefault().register(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Event types other than these two are ignored.
        if (msg.type == "addReply1") {
            updateData()
        } else if (msg.type == "deleteRefresh1") {
            var list = adapter.list
            presenter.loadDatas(list)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the first reply with a matching id is removed, and nothing happens if none matches. The
     * index is shifted by one when notifying, so the header row is not counted.
     */
    fun deleteOne(id: Int) {
        var list = adapter.list
        for (j in 0 until list.size) {
            if (list[j].id == id) {
                adapter.list.removeAt(j)
                // the adapter shows a header row before the replies
                adapter.notifyItemRemoved(j + 1)
                break
            }
        }
    }

    /**
     * Here a refresh just reloads data, without scrolling or triggering the refresh layout.
     */
    override fun refreshData() {
        updateData()
    }
}
