/*
 * Fetches paged Collections lists over HTTP with Fuel, parses each reply as res_collections and
 * hands the data or an error message to the attached view. Both loads share params and the page
 * counter p. loadDatas asks for page 1 and resets p, and loadMore asks for page p + 1. p moves
 * only when the reply status is 200. After destoryView clears the view, replies that are still
 * pending reach no view.
 */
package tech.pelvira.www.nani.ui.collections

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.net.res_collections

class CollectionPresenter(var itemView: BaseView<List<Collections>>?, val url: String) : BaseListPresenter<Collections> {


    override fun loadDatas(arr: ArrayList<Collections>) {
        // The request path has the form url/page/limit, here with page 1 and AppConfig.PAGELIMIT
        // as the limit.
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params).responseObject<res_collections> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val status = result.value.status
                    if (status == 200) {
                        itemView?.loadSuccess(result.value.data, true)
                        // Resetting p here makes the next loadMore ask for page 2, even after
                        // earlier pages were loaded.
                        p = 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    // A failed host lookup is found by its message text and gets a fixed network
                    // message. Any other failure shows its localized message, or toString when
                    // that is null.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<Collections>) {
        // After loadDatas p is 1, so this asks for page 2. If the request fails, p stays the same
        // and a retry asks for that page again.
        Fuel.get("$url/${p + 1}/${AppConfig.PAGELIMIT}", params).responseObject<res_collections> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val status = result.value.status
                    if (status == 200) {
                        itemView?.loadMore(result.value.data)
                        p++
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
            }
        }
    }

    /**
     * Because each callback calls itemView with ?., replies that arrive after this are ignored.
     */
    override fun destoryView() {
        if (itemView != null)
            itemView = null

    }

    /**
     * Last page loaded successfully, starting at 1.
     */
    var p: Int = 1
    var params: List<Pair<String, Any?>> = listOf()
}
