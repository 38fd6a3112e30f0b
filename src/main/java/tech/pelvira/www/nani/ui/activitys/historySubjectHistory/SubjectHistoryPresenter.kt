/*
 * Fetches pages of subject history from a paged endpoint with Fuel, decodes the JSON body with
 * Gson, and passes the results to an optional view. loadDatas always requests page 1 and resets
 * the page counter p. loadMore requests page p + 1 and advances p only when the server reports
 * status 200, so loadDatas should run before loadMore. Both methods send network failures and
 * non-200 statuses to the view's onError, and destoryView drops the view.
 */
package tech.pelvira.www.nani.ui.activitys.historySubjectHistory

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.SubjectHistory
import tech.pelvira.www.nani.models.urls.net.res_SubjectHistory

class SubjectHistoryPresenter(itemView: BaseView<List<SubjectHistory>>?, val url:String) : BaseListPresenter<SubjectHistory> {

    var itemView:BaseView<List<SubjectHistory>>? =null

    /**
     * Number of the last page loaded successfully; it starts at 1.
     */
    var p = 1

    /**
     * Sent with every request by both load methods; empty by default.
     */
    var params = listOf<Pair<String, Any?>>()

    init {
        this.itemView = itemView
    }

    override fun loadDatas(arr: ArrayList<SubjectHistory>) {
        // The URL has the form url/page/PAGELIMIT, so url "x" with PAGELIMIT 20 gives "x/1/20".
        // The arr argument is not used.
        Fuel.get("$url/" + 1 +"/"+AppConfig.PAGELIMIT,params).response(object : ResponseDeserializable<res_SubjectHistory> {
            override fun deserialize(reader: Reader): res_SubjectHistory? {
                return Gson().fromJson<res_SubjectHistory>(reader,object :TypeToken<res_SubjectHistory>(){}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Failure -> {
                    val ex = result.error
                    // A failed host lookup becomes a fixed Chinese message. Other errors pass on
                    // their localized message, or the exception text when there is none.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                }
                is Result.Success -> {
                    val data = result.get()
                    if (data.status == 200) {
                        itemView?.loadSuccess(data.data, true)
                        // Resets paging so the next loadMore asks for page 2.
                        p = 1
                    } else
                        itemView?.onError(result.get().msg)
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<SubjectHistory>) {
        // With p = 3, this requests page 4. If the call fails, p stays 3.
        Fuel.get("$url/" + (p + 1) +"/"+AppConfig.PAGELIMIT,params).response(object : ResponseDeserializable<res_SubjectHistory> {
            override fun deserialize(reader: Reader): res_SubjectHistory? {
                return Gson().fromJson<res_SubjectHistory>(reader,object :TypeToken<res_SubjectHistory>(){}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Failure -> {
                    val ex = result.error
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                }
                is Result.Success -> {
                    val data = result.get()
                    if (data.status == 200) {
                        itemView?.loadMore(data.data)
                        // Advanced only after a success, so the next loadMore asks for a failed
                        // page again.
                        p += 1
                    } else
                        itemView?.onError(result.get().msg)
                }
            }
        }
    }

    /**
     * Pending callbacks still run after this, but their itemView?. calls are skipped.
     */
    override fun destoryView() {
        if(itemView!=null)
            itemView = null
    }
}
