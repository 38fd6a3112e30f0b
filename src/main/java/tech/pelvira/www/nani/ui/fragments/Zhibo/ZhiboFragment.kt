/*
 * Runs a list screen of chanage items whose setup waits on a network call. initData fetches the
 * tag list, and only a successful, non-empty reply builds the ZhiboAdapter from the tag names and
 * runs the base listener and data setup. The presenter is kept in pres so that updateData2 can
 * change its query and reload.
 */
package tech.pelvira.www.nani.ui.fragments.Zhibo

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.presenters.UrlList

class ZhiboFragment:BaseListFragment<chanage>() {

    /**
     * This is lateinit and is only assigned in getData's success path, so getSpecialAdapter throws
     * if it is called before the tags arrive.
     */
    lateinit var adapterS: ZhiboAdapter
    lateinit var pres: TiaozhanPresenter

    /**
     * Left empty so the base listener setup does not run yet; getData calls super.initListener
     * once the adapter exists.
     */
    override fun initListener() {
    }

    override fun initData() {
        getData()
    }


    override fun getList(o: Any): List<*> {
        o as List<chanage>
        // After the cast, o is a List<chanage>, so this call resolves to the more specific
        // overload below rather than back to this method, and it returns the list unchanged.
        return getList(o)

    }

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        pres = TiaozhanPresenter(this, "/hot"+UrlList.CHANAGE)
        return pres

    }

    fun updateData2(type: Int, status: Int, renshu: Int, category: String) {
        // Does nothing until getSpecialPresenter has run; otherwise it replaces the filter
        // parameters, resets p to 1 and reloads.
        if (this::pres.isInitialized) {
            pres.params = listOf(
                "type" to type,
                "status" to status,
                "renshu" to renshu,
                "category" to category
            )
            pres.p = 1
            updateData()
        }
    }

    // The category tags are loaded first; the list is only set up once the adapter can be built from them.
    fun getData() {
        Fuel.get(UrlList.TAGS + "?text=&isHot=fixed")
            .response(object : ResponseDeserializable<res_tag> {
                override fun deserialize(reader: Reader): res_tag? =
                    Gson().fromJson(reader, object : TypeToken<res_tag>() {}.type)
            }) { req, res, result ->
                result.success {
                    val resTag = result.get()
                    if (resTag.status == 200) {
                        // A status of 200 with an empty tag list leaves the adapter unset and the
                        // list never initialised, and no message is shown.
                        if (resTag.data.size != 0) {
                            val list = ArrayList<String>()
                            for (item in resTag.data) {
                                list.add(item.tag)
                            }
                            adapterS = ZhiboAdapter(this, list)
                            if (context != null) {
                                super.initListener()
                                super.initData()
                            }
                        }
                    } else {
                        context?.let { Toast.makeText(it, resTag.msg, Toast.LENGTH_SHORT).show() }
                    }
                }
                result.failure { error ->
                    context?.let { Toast.makeText(it, error.message ?: error.toString(), Toast.LENGTH_SHORT).show() }
                }
            }
    }

    override fun refreshData() {
        // view!! throws if the view is gone, so this needs a created view. It scrolls to the top
        // first, then triggers the layout's automatic refresh.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    fun getList(response: List<chanage>): List<chanage> {
        return response
    }

}
