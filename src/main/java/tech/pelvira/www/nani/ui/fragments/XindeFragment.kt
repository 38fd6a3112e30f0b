/*
 * Lists Reply items for one subject through XindeReplyListPresenter, using a URL built from the
 * subjectId of the top XindeActivity. An EventBus subscription, registered in initData and
 * unregistered in onDestroyView, reloads the list on "deleteRefresh" notices. Rows can be removed
 * locally by id. A result of RESULT_OK for request code 20 triggers updateData.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.Activity
import android.content.Intent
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
import tech.pelvira.www.nani.ui.activitys.XindeActivity
import tech.pelvira.www.nani.ui.adapters.XindeAdapter
import tech.pelvira.www.nani.utils.ActivityUtil

class XindeFragment : BaseListFragment<Reply>() {

    /**
     * Created once with the fragment and returned as the list adapter, so deleteOne and the base
     * class work on the same instance.
     */
    var adapterS:XindeAdapter = XindeAdapter()

    override fun getSpecialAdapter(): BaseListAdapter<Reply> {
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<Reply> {
        // 从栈顶的XindeActivity取subjectId，否则为0
        return XindeReplyListPresenter(this, UrlList.XINDE+"/reply/${if(ActivityUtil.instance.topActivity != null && ActivityUtil.instance.topActivity is XindeActivity){ (ActivityUtil.instance.topActivity as XindeActivity).subjectId}else{0}}")
    }

    override fun getList(response: Any): List<Reply> {
        return getList(response as List<Reply>)
    }

    fun getList(response: List<Reply>): List<Reply> {
        return response
    }

    /**
     * Removes only the first row with a matching id and does nothing if none matches.
     */
    fun deleteOne(id: Int){
        for (i in 0 until adapter.list.size) {
            if (adapter.list[i].id == id) {
                adapter.list.removeAt(i)
                // The adapter is notified at the list index plus one, not at the index itself.
                adapter.notifyItemRemoved(i+1)
                break
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 20){
                refreshData()
            }
        }
    }

    override fun initData() {
        super.initData()
        // Registration here is balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        when (msg.type) {
            "deleteRefresh" -> {
                // Asks the presenter to reload using the adapter's current list; any other notice
                // type is ignored. The handler runs on the main thread.
                presenter.loadDatas(adapter.list)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)

    }

    override fun refreshData() {
        updateData()
    }

}
