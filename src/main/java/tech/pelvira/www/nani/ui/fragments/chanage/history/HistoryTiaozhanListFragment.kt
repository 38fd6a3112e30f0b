/*
 * Shows a pull-to-refresh list of history challenge entries, loaded through a TiaozhanPresenter
 * that always sends isHistory=1 and can be re-filtered with updateData2. The adapter needs a tag
 * list first, so initData fetches tags, builds the adapter from them, and only then runs the base
 * class's listener and data setup. Until the adapter exists, pull-to-refresh retries the tag
 * fetch. The presenter is created in getSpecialPresenter and released in onDestroyView.
 */
package tech.pelvira.www.nani.ui.fragments.chanage.history

import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.home.Zhibo.HistoryTiaozhanListAdapter

class HistoryTiaozhanListFragment : BaseListFragment<chanage>() {

    lateinit var pres: TiaozhanPresenter
    override fun getSpecialPresenter(): BaseListPresenter<chanage> {


        pres = TiaozhanPresenter(this as BaseView, "/hot" + UrlList.CHANAGE)
        // These default params apply until updateData2 replaces them with filters.
        pres.setParams(listOf("isHistory" to 1))
        return pres as BaseListPresenter<chanage>
    }

    fun updateData2(
        type: Int,
        category: String,
        level: Int,
        renshu: Int,
        isAi: Int,
        queryStr: String
    ) {
        // If the presenter has not been created yet, the filters are dropped rather than queued.
        if (this::pres.isInitialized) {
            // isHistory is listed again so the filtered query keeps the history flag.
            pres.setParams(
                listOf(
                    "isHistory" to 1,
                    "type" to type,
                    "isAi" to isAi,
                    "category" to category,
                    "level" to level,
                    "renshu" to renshu,
                    "queryStr" to queryStr
                )
            )
            pres.setP(1)
            updateData(true)
        }
    }

    override fun initData() {
        getData()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // adapterS is only assigned after a successful tag fetch, so until then a refresh
            // repeats getData instead of calling updateData.
            if (this::adapterS.isInitialized) {
                updateData()
            } else {
                getData()
            }
        }
    }

    // Loads the tag list; once it arrives the adapter is built and the base list setup runs
    fun getData() {
        Fuel.get(UrlList.TAGS + "?text=&isHot=fixed")
            .responseObject<res_tag> { _, _, result ->
                result.success {
                    if (it.status == 200) {
                        // With an empty tag list the adapter stays unset, and this path does not
                        // finish the refresh spinner.
                        if (it.data.size != 0) {
                            val list: MutableList<String> = arrayListOf()
                            it.data.forEach {
                                list.add(it.tag)
                            }
                            adapterS = HistoryTiaozhanListAdapter(this@HistoryTiaozhanListFragment, list)
                            // The fragment may have detached before the response arrives; then the
                            // base setup is skipped.
                            if (context != null) {
                                // This class overrides initListener with an empty body, so the
                                // base listeners are attached only here, once the adapter exists.
                                super.initListener()
                                super.initData()
                            }
                        }
                    } else {
                        myToast(it.msg)
                    }
                }
                result.failure {
                    // The view may already be gone when the failure arrives, hence the ?. lookups.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    myToast(it.message.toString())
                }
            }
    }

    lateinit var adapterS: HistoryTiaozhanListAdapter
    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        // Reading adapterS before getData has assigned it throws
        // UninitializedPropertyAccessException.
        return adapterS as BaseListAdapter<chanage>
    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this::pres.isInitialized) {
            pres.destoryView()
        }
    }

    override fun refreshData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        // autoRefresh fires the refresh listener set in initData.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun getList(response: List<chanage>): List<chanage> {
        return response
    }
}
