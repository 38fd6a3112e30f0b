/*
 * Lists candidate subjects to merge with the subject whose "subjectId" arrived in the launching
 * activity's intent. On load, initData fetches recommended subjects for that id straight into a
 * ModifySubjectAdapter. searchSimilar replaces that list with direct search results, while
 * searchData sends a search through presenterS and the base class's updateData. goCreate posts the
 * picked subject and the intent id to the merge endpoint and shows the server's message. adapterS
 * is assigned in getSpecialAdapter and must exist before any of these calls touch it.
 */
package tech.pelvira.www.nani.zhuti

import android.view.View
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.home.Zhuti.ModifySubjectAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.utils.util

class MergeSubjectFragment : BaseListFragment<subject>(false,false,false) {
    /**
     * Built on first use with the search URL; getSpecialPresenter hands it to the base list code.
     */
    val presenterS by lazy { SubjectPresenter(this, UrlList.SEARCH) }

    override fun getList(response: List<subject>): List<subject> {
        return  response
    }

    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        // Keeps the adapter in adapterS so the Fuel callbacks below can replace its list directly.
        adapterS = ModifySubjectAdapter(this)
        return adapterS
    }

    lateinit var adapterS: ModifySubjectAdapter
    fun searchSimilar(text: String) {
        // Empties the list and marks it unloaded before the request, so earlier results are not
        // shown while the new search runs.
        adapterS.list= arrayListOf()
        adapterS.notifyDataSetChanged()
        adapterS.isLoaded=false
        // Requests page 1 with up to 30 items; the query text and the "subject" type go as
        // parameters.
        val result = Fuel.get(
                UrlList.SEARCH + "/1/30",
                listOf(
                        "queryStr" to text,
                        "type" to "subject"
                )
        )
        result.responseObject<res_subject> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val r = result.get()
                    if (r.status == 200) {
                        // The adapter is updated only while the fragment still has a context.
                        context?.let{
                            adapterS.isLoaded=true
                            adapterS.list = r.data
                            adapterS.notifyDataSetChanged()

                        }
                    } else {
                        util.showTip(r.msg,1)

                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    // A host-resolution failure becomes a tip saying the network may be
                    // disconnected; any other failure shows its own message.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {

                        util.showTip("网络可能断开了",1)

                    } else {
                        util.showTip(ex.localizedMessage)

                    }

                }
            }

        }

    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        return presenterS
    }

    override fun initData() {
        super.initData()
        // With no "subjectId" extra, 0 is used; with no activity, the text "null" lands in the
        // path. Asks for page 1 of 20 recommendations.
        val result = Fuel.get("/subject/recommend/${activity?.intent?.getIntExtra("subjectId", 0)}/1/20")
        result.responseObject<res_subject> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val r = result.get()
                    if (r.status == 200) {
                        adapterS.list = r.data
                        adapterS.notifyDataSetChanged()

                    } else {
                        myToast(r.msg)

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
        presenter.destoryView()
    }

    override fun refreshData() {
        binding?.refreshLayout?.autoRefresh()
    }

    var bottomSheetView: View? = null
    var bottomSheetView1: View? = null
    fun searchData(text: String) {
        // Unlike searchSimilar, this also sends "isLunti" as 1 and leaves loading to the presenter
        // through updateData.
        presenterS.setParams(listOf(
                "queryStr" to text,
                "type" to "subject",
                "isLunti" to 1
        ))
        updateData()
    }


    fun goCreate(data: subject) {
        // subjectId is the picked subject and mergeId the intent's subject, 0 if the extra is
        // missing. Any successful response shows its msg, whatever its status.
        val result = Fuel.post("/subject/merge", listOf(
        "subjectId" to data.id,
                "mergeId" to activity?.intent?.getIntExtra("subjectId",0)

        ))
        result.responseObject<res_subject> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val r = result.get()
                    myToast(r.msg)
                }
                is Result.Failure -> {
                    myToast("服务器开小差了")
                }
            }
        }
    }

}
