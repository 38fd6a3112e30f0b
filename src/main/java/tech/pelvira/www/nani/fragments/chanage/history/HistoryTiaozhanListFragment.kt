/*
 * Shows a pull-to-refresh list of chanage items with isHistory=1, and sets it up only after a tag
 * list has been fetched. initData calls getData, which loads the tags and builds adapterS from the
 * tag strings. Only then does it run the base class's initListener and initData. Until that
 * succeeds, pulling to refresh retries the tag request. updateData2 replaces the presenter's whole
 * parameter set with filters and reloads from page 1.
 */
package tech.pelvira.www.nani.fragments.chanage.history

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.fragments.home.Zhibo.HistoryTiaozhanListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.TiaozhanPresenter

class HistoryTiaozhanListFragment :
    BaseListFragment<chanage>() {
    lateinit var adapterS: HistoryTiaozhanListAdapter
    lateinit var pres: TiaozhanPresenter

    /**
     * adapterS is lateinit, so reading it before getData has assigned it throws.
     */
    override fun getSpecialAdapter(): BaseListAdapter<chanage> = adapterS;
    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        pres = TiaozhanPresenter(this, "/hot" + UrlList.CHANAGE);
        pres.setParams(
            listOf(
                Pair("isHistory", 1),
            )
        )
        return pres
    }

    /**
     * Keeps isHistory=1 alongside the new filters. Does nothing if the presenter has not been
     * created yet, so filters chosen that early are dropped.
     */
    fun updateData2(type: Int, category: String, isAi: Int, level: Int, renshu: Int, queryStr: String) {
        if (::pres.isInitialized) {
            pres.setParams(
                listOf(
                    Pair("isHistory", 1),
                    Pair("type", type),
                    Pair("isAi", isAi),
                    Pair("category", category),
                    Pair("level", level),
                    Pair("renshu", renshu),
                    Pair("queryStr", queryStr),
                )
            )
            pres.setP(1)
            updateData(true)
        }
    }

    override fun initListener() {}
    override fun initData() {
        getData()
        // Until adapterS exists the base list has not been set up, so a pull retries the tag
        // request instead of reloading the list.
        binding?.refreshLayout?.setOnRefreshListener {
            if (::adapterS.isInitialized) {
                updateData()
            } else {
                getData()
            }
        };
    }

    fun getData() {
        val gson = Gson()
        Fuel.get(UrlList.TAGS + "?text=&isHot=fixed")
            .response(object : ResponseDeserializable<res_tag> {
                override fun deserialize(reader: Reader): res_tag? =
                    gson.fromJson(reader, object : TypeToken<res_tag>() {}.type)
            }) { _, response, result ->
                result.success { body ->
                    if (body.status == 200) {
                        // An empty tag list leaves adapterS unset and the base setup not run, and
                        // the next refresh pull retries.
                        if (body.data.size != 0) {
                            val dataList = arrayListOf<String>()
                            body.data.forEach { item ->
                                dataList.add(item.tag)
                            }
                            adapterS = HistoryTiaozhanListAdapter(this, dataList)
                            // the list can only be set up once the tags are known
                            if (context != null) {
                                // Skipped when the fragment has no context, as the response can
                                // arrive after it is detached.
                                super.initListener()
                                super.initData()
                            }
                        }
                    } else {
                        myToast(body.msg)
                    }
                }
                result.failure { error ->
                    binding?.refreshLayout?.finishRefresh()
                    myToast(error.message.toString())
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // pres is only assigned inside getSpecialPresenter, so the guard covers a view destroyed
        // before that ran.
        if (::pres.isInitialized) {
            pres.destoryView()
        }
    }

    override fun refreshData() {
        // autoRefresh starts the refresh and fires the listener set in initData.
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

    override fun getList(response: List<chanage>): List<chanage> = response
}
