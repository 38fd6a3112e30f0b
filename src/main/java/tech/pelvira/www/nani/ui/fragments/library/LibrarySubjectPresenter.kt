/*
 * Fetches a paged subject list over HTTP with Fuel, parses the JSON with Gson and passes the
 * results to a LibrarySubjectFragment. loadDatas loads the first page and resets the page counter
 * p. loadMore asks for page p + 1 and advances p only on success. Errors go to the view's onError,
 * and destoryView detaches the view.
 */
package tech.pelvira.www.nani.ui.fragments.library

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_library_list
import tech.pelvira.www.nani.models.urls.net.res_subject
import java.io.Reader

class LibrarySubjectPresenter : BaseListPresenter<subject> {

    var itemView: LibrarySubjectFragment?
    val url: String
    var params = listOf<Pair<String, Any?>>()
    /**
     * The last page loaded successfully, used to build the next page number in the URL path.
     */
    var p = 1

    constructor(itemView: LibrarySubjectFragment?, url: String) {
        this.itemView = itemView
        this.url = url
    }

    override fun loadDatas(arr: ArrayList<subject>) {
        // The URL has the form url/page/limit, such as url/1/PAGELIMIT, and params are passed as
        // request parameters. The library data from this response is set on the view before the
        // list is.
        Fuel.get(this.url + "/1/" + AppConfig.PAGELIMIT, params).response(object :
            ResponseDeserializable<res_library_list> {
            override fun deserialize(reader: Reader): res_library_list? = Gson().fromJson<res_library_list>(
                reader,
                object : TypeToken<res_library_list>() {}.type
            )
        }) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.get()
                    if (res.status == 200) {
                        itemView?.setLibraryData(res.libraryData)
                        itemView?.loadSuccess(res.data, true)
                        // Paging restarts here, so the next loadMore asks for page 2.
                        p = 1
                    } else itemView?.onError(res.msg)

                }
                is Result.Failure -> {
                    val err = result.error
                    // A host resolution failure shows a fixed offline message. Other errors show
                    // their localized message, or toString when that message is null.
                    if (err.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else {
                        itemView?.onError(err.localizedMessage ?: err.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<subject>) {
        // With p = 3 this asks for page 4. Because p only becomes 4 after a 200 status, a failed
        // request is retried at the same page.
        Fuel.get(this.url + "/" + (p + 1) + "/" + AppConfig.PAGELIMIT, params).response(object :
            ResponseDeserializable<res_subject> {
            override fun deserialize(reader: Reader): res_subject? = Gson().fromJson<res_subject>(
                reader,
                object : TypeToken<res_subject>() {}.type
            )
        }) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.get()
                    if (res.status == 200) {
                        itemView?.loadMore(res.data)
                        p++
                    } else itemView?.onError(res.msg)

                }
                is Result.Failure -> {
                    val err = result.error
                    if (err.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else {
                        itemView?.onError(err.localizedMessage ?: err.toString())
                    }
                }
            }
        }
    }

    override fun destoryView() {
        // Every view call uses ?., so callbacks that arrive after this do nothing.
        if (itemView != null) itemView = null
    }
}
