/*
 * Lists subjects so the user can pick one to merge into the subject whose "subjectId" came in the
 * host activity's intent. On start it shows recommendations for that subject; the user can replace
 * them with search results, either fetched here or through the presenter. Direct Fuel calls write
 * straight into adapterS, so getSpecialAdapter must have run before any of them. Choosing a
 * subject calls goCreate, which posts the merge and only shows the server's message.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.Activity
import android.content.Intent
import android.view.View

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.fragments.home.Zhuti.ModifySubjectAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class MergeSubjectFragment : BaseListFragment<subject>(false, false, false) {

    var bottomSheetView:View? = null
    var bottomSheetView1:View? = null
    /**
     * Lazy, so the top activity is checked only on first access and that result is kept; it is
     * null whenever that activity was not a WebActivity.
     */
    val bottomSheetLayout:BottomSheetLayout? by lazy {//获取所在WebActivity的BottomSheetLayout
        if (ActivityUtil.getInstance().topActivity is WebActivity){
            (ActivityUtil.getInstance().topActivity as WebActivity).findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        }else{
            null
        }
    }

    /**
     * Returns the response unchanged, so the server list is shown as is and a null response stays
     * null.
     */
    override fun getList(response: List<subject>?): List<subject>? {
        return response
    }


    override fun getSpecialAdapter() : BaseListAdapter<subject> {
        // Keeps the adapter it creates in adapterS so the Fuel callbacks below can fill it;
        // reading adapterS before this runs throws because it is lateinit.
        adapterS = ModifySubjectAdapter(this)
        return adapterS
    }
    lateinit var adapterS : ModifySubjectAdapter
    /**
     * Clears the list and marks it not loaded before the request, so old rows do not show while
     * the first 30 matches (page 1) load.
     */
    fun searchSimilar(text: String) {
        adapterS.setList(ArrayList())
        adapterS.notifyDataSetChanged()
        adapterS.setLoaded(false)
        Fuel.get(UrlList.SEARCH + "/1/30", listOf("queryStr" to text, "type" to "subject"))
            .responseObject<res_subject> { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val res = result.value
                        if (res.status == 200) {
                            // A null context means the fragment has detached, so the result is
                            // dropped instead of filling the adapter.
                            if (context != null) {
                                adapterS.setLoaded(true)
                                adapterS.setList(res.data)
                                adapterS.notifyDataSetChanged()

                            }
                        } else {
                            util.showTip(res.msg, 1)
                        }
                    }
                    is Result.Failure -> {
                        // Failures to resolve the host get a fixed network tip; any other failure
                        // shows the error's own message.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            util.showTip("网络可能断开了", 1)
                        } else {
                            util.showTip(result.error.localizedMessage)
                        }
                    }
                }
            }
    }
    /**
     * Lazy, so one presenter aimed at the search endpoint is built on first use and reused by
     * searchData.
     */
    val presenterS by lazy { SubjectPresenter(this, UrlList.SEARCH) }
    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        return presenterS
    }


    override fun initData() {
        super.initData()

        // Asks for the first 20 recommendations for the incoming subject, for example subjectId 42
        // gives "/subject/recommend/42/1/20"; a missing extra gives 0.
        Fuel.get("/subject/recommend/${activity?.intent?.getIntExtra("subjectId",0)}/1/20")
            .responseObject<res_subject> { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val res = result.value
                        if (res.status == 200) {
                            adapterS.setList(res.data)
                            adapterS.notifyDataSetChanged()
                        } else {
                            myToast(res.msg)
                        }
                    }
                    is Result.Failure -> {
                        myToast("服务器开小差了")
                    }
                }
            }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Also tears down the base presenter's view link after the base class destroys the view.
        presenter.destoryView()
    }

    override fun refreshData() {
        // view!! throws if the view has not been created yet or has already been destroyed.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    fun searchData(text: String) {
        // Unlike searchSimilar, this passes "isLunti" 1 and lets the base class load the rows
        // through presenterS.
        presenterS.setParams(listOf("queryStr" to text, "type" to "subject","isLunti" to 1))
        updateData()
    }
    fun goCreate(data: subject){

        // Posts the chosen subject as "subjectId" and the incoming subject as "mergeId".
        Fuel.post("/subject/merge",
                listOf("subjectId" to data.id,
                    "mergeId" to activity?.intent?.getIntExtra("subjectId",0)))
            .responseObject<res_subject> { _, _, result->
                when (result) {
                    is Result.Success -> {
                        val res = result.value
                        // Both branches show res.msg, so the user sees the server's message
                        // whether or not status is 200.
                        if(res.status == 200) {
                            myToast(res.msg)
                        }else{
                            myToast(res.msg)
                        }

                    }
                    is Result.Failure -> {
                        myToast("服务器开小差了")
                    }
                }
            }
    }

    //选择话题的回传
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 101 is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 101){
            if (data != null) {
                val returnData1 : returnData ?= data.getParcelableExtra("returnData")
                if(returnData1 != null) {
                    // Only types 0 and 3 open the subject's detail page; any other type is
                    // ignored.
                    if(returnData1.type == 0 || returnData1.type == 3){
                        //选中话题
                        val intent = Intent(context, SubjectDetailActivity::class.java)
                        intent.putExtra("subjectId",returnData1.id)
                        startActivity(intent)
                    }
                }
            }
        }

    }

}
