/*
 * Lists a subject's replies through XindeAdapter and a XindeReplyListPresenter, whose URL is built
 * from the subject id of the top XindeActivity. initData registers with the default EventBus and
 * onDestroyView unregisters, so the two calls must stay paired. A "deleteRefresh" event reloads
 * through the presenter, and an OK result for request code 20 refreshes. deleteOne removes a
 * single reply from the list without reloading.
 */
package tech.pelvira.www.nani.subject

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

class XindeFragment : BaseListFragment<Reply>() {

    /**
     * This one instance is returned by getSpecialAdapter, so deleteOne and the events act on the
     * list it shows.
     */
    var adapterS: XindeAdapter = XindeAdapter()

    override fun getList(response: Any?): MutableList<Reply>? {
        // Unchecked cast to the typed overload, which returns the list unchanged.
        return getList(response as MutableList<Reply>)
    }

    override fun getSpecialAdapter(): BaseListAdapter<Reply> {
        return adapterS
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 20 with RESULT_OK triggers a refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            refreshData()
        }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // "addReply" is matched but does nothing.
        if (msg.type == "addReply") {
        } else if (msg.type == "deleteRefresh") {
            presenter.loadDatas(adapter.list)
        }
    }

    override fun getList(response: MutableList<Reply>): MutableList<Reply>? {
        return response
    }

    override fun refreshData() {
        updateData()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Reply> {
        // Falls back to 0 when there is no top activity or it is not a XindeActivity. For example,
        // subjectId 7 gives XINDE + "/reply/7".
        val id = ActivityUtil.instance.topActivity?.let {
            if (it is XindeActivity) {
                it.subjectId
            } else 0
        } ?: 0
        return XindeReplyListPresenter(this@XindeFragment, UrlList.XINDE + "/reply/" + id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released before the EventBus unregistration.
        presenter.destoryView()
        EventBus.getDefault().unregister(this);
    }

    fun deleteOne(id: Int) {
        // Only the first reply with a matching id is removed. An unknown id returns with no
        // change.
        val indexOfFirst = adapter.list.indexOfFirst { it.id == id }
        if (indexOfFirst < 0) {
            return
        }
        adapter.list.removeAt(indexOfFirst)
        // the adapter shows a header first, so its positions are shifted by one
        adapter.notifyItemRemoved(indexOfFirst + 1)
    }
}
