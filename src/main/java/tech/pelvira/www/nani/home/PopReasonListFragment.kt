/*
 * Lists reasons in a paged list fragment, in one of two modes. Inside QuickRecordActivity or with
 * isAll set to 1, it loads the quick-reply list with a flagged adapter; otherwise it loads reasons
 * for the argumentId argument. EventBus events are received from registration in initData until
 * onDestroyView. A "groupchatmsg" event can prepend a reason, "refresh" scrolls to the top and
 * starts a refresh, and finish appends a page.
 */
package tech.pelvira.www.nani.home

import android.os.Bundle

import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.home.quick.QuickRecordActivity
import tech.pelvira.www.nani.home.reason.SubjectDetailAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.presenters.ReasonHistoryPresenter

class PopReasonListFragment : BaseListFragment<reason>() {
    var isAll = 0
    lateinit var adapterS: SubjectDetailAdapter
    override fun getSpecialAdapter(): BaseListAdapter<reason> {

        // This uses the same condition as getSpecialPresenter, so the adapter variant and the
        // endpoint stay in step.
        adapterS = if ((activity is QuickRecordActivity || isAll == 1))
            SubjectDetailAdapter(true)
        else SubjectDetailAdapter()
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<reason> {
        return if ((activity is QuickRecordActivity || isAll == 1)) {
            val p = ReasonHistoryPresenter(this, "/quickReplyList")
            p.setParams(listOf("type" to 1, "isAll" to isAll))
            p
        } else {
            // A missing argumentId is read as 0, giving a path ending "/new/0".
            ReasonHistoryPresenter(this, UrlList.REASONS + "/new/" + arguments?.getInt("argumentId", 0).toString())
        }
    }

    override fun getList(response: List<reason>): List<reason> {
        return response
    }

    override fun initData() {
        super.initData()

        EventBus.getDefault().register(this)

    }

    override fun initListener() {
        super.initListener()
    }


    fun updateDateAndSocket() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "groupchatmsg") {
            val gson = Gson()
            // The event payload's string form is parsed as reason JSON, and only types 0 and 1 are
            // inserted.
            val data = gson.fromJson(msg.data.toString(), reason::class.java)
            if (data.type == 0 || data.type == 1) {
                if (adapterS.list.size == 0) {
                    adapterS.list.add(0, data)
                    adapterS.notifyDataSetChanged()
                } else {
                    // Duplicates are checked only against the first row. The same id arriving
                    // twice in a row is dropped, but an id matching a later row is inserted again.
                    if (data.id != adapterS.list[0].id) {
                        adapterS.list.add(0, data)
                        adapterS.notifyItemInserted(0)
                    }
                }

            }

        } else if (msg.type == "updatechat") {

            updateDateAndSocket()
        } else if (msg.type == "refresh") {
            refreshData()
        }
    }

    fun finish(data: List<reason>) {

        // The size is taken before addAll so the inserted range starts at the old end: 5 rows plus
        // 3 gives notifyItemRangeInserted(5, 3). An empty list gets a full refresh instead.
        val size = adapterS.list.size
        adapterS.list.addAll(data)
        if (size > 0) {
            adapterS.notifyItemRangeInserted(size, data.size)
        } else adapterS.notifyDataSetChanged()

    }

    override fun refreshData() {

        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        // This pairs with the register call in initData, so events stop once the view is
        // destroyed.
        EventBus.getDefault().unregister(this)

    }
}
