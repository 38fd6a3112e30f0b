/*
 * Lists the replies under a deal with MakeDealAdapter, whose row 0 is the deal header, and a
 * XindeReplyListPresenter whose URL and parameters come from ids held by the top MakeDealActivity.
 * It registers with EventBus in initData and unregisters in onDestroyView, so those two calls must
 * stay paired. "addReply1" events reload the list through updateData, and "deleteRefresh1" events
 * have the presenter load into the adapter's current list. Refreshing goes through updateData,
 * whether it comes from an OK result for request code 20 or from a direct call.
 */
package tech.pelvira.www.nani.ui.fragments.deal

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
import tech.pelvira.www.nani.utils.ActivityUtil

class MakeDealFragment :BaseListFragment<Reply>() {

    /**
     * Kept as a field so that getSpecialAdapter returns the same adapter instance on every call.
     */
    var adapterS = MakeDealAdapter()

    	/*
		**
		* 获取回复数据
		* */
    override fun getList(res: Any?): MutableList<Reply> {
        return res as MutableList<Reply>
    }

    override fun getSpecialAdapter(): BaseListAdapter<Reply> {
        return adapterS
    }

    //从顶部的 MakeDealActivity 取出各个 id 来构造评论列表的请求
    override fun getSpecialPresenter(): BaseListPresenter<Reply> {
        val chanage_id:Int
        val argument_id:Int
        val review_id:Int
        val service_id:Int
        // When the top activity is not a MakeDealActivity, every id is 0.
        if(ActivityUtil.getInstance().topActivity!=null&&ActivityUtil.getInstance().topActivity is MakeDealActivity) {
            chanage_id = (ActivityUtil.getInstance().topActivity as MakeDealActivity).getChanage_id()
            service_id = (ActivityUtil.getInstance().topActivity as MakeDealActivity).getService_id()
            review_id = (ActivityUtil.getInstance().topActivity as MakeDealActivity).getReview_id()
            argument_id = (ActivityUtil.getInstance().topActivity as MakeDealActivity).getArgument_id()
        }else{
            chanage_id = 0
            argument_id = 0
            review_id = 0
            service_id = 0
        }
        // For service_id 3 and chanage_id 7, the path is COMMENTLIST + "/3/7"; review_id and
        // argument_id are passed as parameters instead.
        var presenter = XindeReplyListPresenter(this,UrlList.COMMENTLIST+"/"+service_id+"/"+chanage_id)
        presenter.setParams(listOf<Pair<String,Int>>("review_id" to review_id,"argument_id" to argument_id))
        return presenter
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode== Activity.RESULT_OK&&requestCode== 20){
            refreshData()
        }
    }

    override fun initData() {
        super.initData()

        EventBus.getDefault().register(this)
    }

    /*
   ** 收到数据后发送更新信息，根据类别来刷新不一样的内容
   * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type.equals("addReply1")) {
            updateData()
        }else if(msg.type.equals("deleteRefresh1")) {
            presenter.loadDatas(adapter.list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }


    fun deleteOne(id: Int){
        var size = adapter.list.size
        for(i in 0..size-1){
            if((adapter.list.get(i)).id==id){
                adapter.list.removeAt(i)
                // The adapter position is the list index plus one because row 0 is the deal
                // header. Only the first reply with a matching id is removed, and an id with no
                // match changes nothing.
                adapter.notifyItemRemoved(i+1)
                break
            }
        }
    }

    override fun refreshData() {
        updateData()
    }
}
