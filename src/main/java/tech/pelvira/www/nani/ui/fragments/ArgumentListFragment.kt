/*
 * Shows the arguments of one subject in a paged list, with rows built by ArgumentViewLAdapter and
 * data loaded by PopArgumentPresenter. initData resolves subjectId and argusId before handing over
 * to the base class. Those ids and argumentType are read each time getSpecialPresenter builds a
 * presenter, and refreshData uses that to reload with the current values. EventBus registration
 * runs from initView to onDestroyView. While registered, "addArguments" events push a new item
 * onto the top of the list, and deleteOne and updateOneStatus edit a single row in place.
 */
package tech.pelvira.www.nani.ui.fragments

import android.util.Log
import android.view.View
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.presenters.PopArgumentPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.adapters.argument.ArgumentViewLAdapter

class ArgumentListFragment: BaseListFragment<argument>(false){
    /**
     * A value of 0 means unset: the activity's intent is read first, and the fragment arguments
     * are read only if the intent gave 0.
     */
    var subjectId: Int = 0
    var argusId: Int = 0
    override fun initData() {
        subjectId = activity?.intent?.getIntExtra("subjectId",0) ?:0
        argusId = activity?.intent?.getIntExtra("argusId",0) ?:0
        // Example: if the intent has no "subjectId" extra, getIntExtra returns 0, so an arguments
        // bundle holding 7 sets subjectId to 7.
        if(subjectId==0&&arguments!=null) subjectId = arguments?.getInt("subjectId",0) ?:0
        if(argusId==0&&arguments!=null) argusId = arguments?.getInt("argusId",0) ?:0
        Log.e("Test1234",subjectId.toString())
        Log.e("Test12345",argusId.toString())
        super.initData()
    }
    /**
     * Holds the same adapter instance that getSpecialAdapter returns, so onMessageEvent can reach
     * ArgumentViewLAdapter directly.
     */
    lateinit var adapterS:ArgumentViewLAdapter
    override fun getSpecialAdapter(): BaseListAdapter<argument> {
        adapterS = ArgumentViewLAdapter()
        return adapterS
    }
    /**
     * Sent as the "type" parameter. Changing it has no effect until a new presenter is built, for
     * example by refreshData.
     */
    var argumentType = 2
    override fun getSpecialPresenter(): BaseListPresenter<argument> {
        // For subjectId 7 the path becomes UrlList.ARGUMENTS + "/7".
        val presenter = PopArgumentPresenter(this, UrlList.ARGUMENTS+"/${subjectId}")
        presenter.setParams(listOf("type" to argumentType,"argusId" to argusId))
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        // Pairs with the register call in initView, so events stop arriving once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun initView(): View {
        EventBus.getDefault().register(this)
        return super.initView()
    }
    override fun getList(response: List<argument>): List<argument> {
        response as List<argument>
        return response
    }
    // Puts a newly added argument of the shown subject at the top of the list
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(msg: noticeEvent) {
        if(msg.type == "addArguments"){
            // msg.data is turned into a string and parsed by Gson as a single argument.
            val  data = Gson().fromJson<argument>(msg.data.toString(), argument::class.java)
            if((activity as SubjectDetailActivity).subjectId == data.subjectId) {
                // Only the first row is compared, so an event that repeats the current top item is
                // ignored.
                if (adapterS.getList().isNotEmpty() && data.id == adapterS.getList()[0].id) return
                adapterS.getList().add(0, data)
                // If the list was empty before this insert, a full refresh is used; otherwise only
                // position 0 is announced.
                if (adapterS.getList().size == 1) {
                    adapterS.notifyDataSetChanged()
                } else {
                    adapterS.notifyItemInserted(0)
                }
            }
        }
    }
    /**
     * Linear scan by id. Only the first match is removed and announced; an id that is not found
     * changes nothing.
     */
    fun deleteOne(id:Int){
        for(i in 0 .. adapter.getList().size-1){
            if(adapter.getList()[i].id == id){
                adapter.getList().removeAt(i)
                adapter.notifyItemRemoved(i)
                return
            }
        }
    }
    fun updateOneStatus(id:Int){
        for(i in 0 .. adapter.getList().size-1){
            if(adapter.getList()[i].id == id){
                // Only the local copy is set to status 10, and that single row is redrawn.
                adapter.getList()[i].status = 10
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    override fun refreshData() {
        // Replaces the presenter so that the current subjectId, argusId and argumentType go into
        // the next load.
        presenter = getSpecialPresenter()
        updateData()
    }
}
