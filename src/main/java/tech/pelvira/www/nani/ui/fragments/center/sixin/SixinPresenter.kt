/*
 * Loads paged lists of Chanage_canyu from an HTTP endpoint with Fuel and passes them to a
 * BaseView. loadDatas fetches the first page and, on a body status of 200, sets p so that loadMore
 * continues from page 2. loadDatas must succeed before loadMore is called. Each successful
 * loadMore advances p. Bodies are parsed into res_chanage_canyu by responseObject, and both
 * non-200 statuses and transport failures are reported through onError.
 */
package tech.pelvira.www.nani.ui.fragments.center.sixin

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
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu
import tech.pelvira.www.nani.models.urls.net.res_chanage_canyu

/**
 * itemView is nullable so that callbacks arriving after destoryView do nothing, and each request
 * path is built as url/page/PAGELIMIT.
 */
class SixinPresenter(var itemView: BaseView<List<Chanage_canyu>>?, var url: String) : BaseListPresenter<Chanage_canyu> {
    /**
     * p is the page that loadMore requests next, and it stays 0 until loadDatas succeeds.
     */
    var p = 0

    /**
     * params are sent with every GET as query parameters.
     */
    var params: List<Pair<String, Any>> = emptyList()

    override fun loadDatas(arr: ArrayList<Chanage_canyu>) {
        // Always fetches page 1; a 200 body status sets p to the next page, 2.
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params)
                .response(responseObject<res_chanage_canyu>()) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            // status is a field of the parsed body, separate from the HTTP status,
                            // so a well-formed body with another status goes to onError with its
                            // msg.
                            if (result.value.status == 200) {
                                p = 2
                                itemView?.loadSuccess(result.value.data, true)
                            } else {
                                itemView?.onError(result.value.msg)
                            }
                        }
                        is Result.Failure ->
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                // Host-resolution failures get a fixed message, and any other
                                // failure passes on its localizedMessage or, if that is null,
                                // toString().
                                itemView?.onError("网络可能断开了")
                            } else {
                                itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                            }
                    }
                }
    }

    override fun loadMore(arr: ArrayList<Chanage_canyu>) {
        // An empty list means nothing has loaded yet, so loadMore answers with an empty page and
        // sends no request.
        if (arr.size == 0) {
            itemView?.loadMore(ArrayList())
        } else {
            // For example, after loadDatas sets p to 2, this call fetches url/2/PAGELIMIT, and
            // success makes p 3.
            Fuel.get("$url/$p/${AppConfig.PAGELIMIT}", params)
                    .response(responseObject<res_chanage_canyu>()) { request, response, result ->
                        when (result) {
                            is Result.Success -> {
                                if (result.value.status == 200) {
                                    itemView?.loadMore(result.value.data)
                                    // p only advances after a success, so a failed page is
                                    // requested again on the next call.
                                    p++
                                } else {
                                    itemView?.onError(result.value.msg)
                                }
                            }
                            is Result.Failure ->
                                if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                    itemView?.onError("网络可能断开了")
                                } else {
                                    itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                                }
                        }
                    }
        }
    }

    override fun destoryView() {
        itemView?.let {
            itemView = null
        }
    }

    // Deserializes the response body as JSON into T with the given Gson instance
    private inline fun <reified T : Any> responseObject(gson: Gson = Gson()): ResponseDeserializable<T> =
            object : ResponseDeserializable<T> {
                // Because T is reified, the TypeToken subclass keeps the full generic type of each
                // call site for Gson.
                override fun deserialize(reader: Reader): T? =
                        gson.fromJson(reader, object : TypeToken<T>() {}.type)
            }
}
