/*
 * Fetches pages of Deal items and hands them to a nullable view. Both loads request
 * "url/page/limit" with the shared params as query pairs and parse the body into res_deal with
 * Gson. Status 200 sends the data to the view; any other status, or a request failure, sends a
 * message to onError. The counter p links the two calls: loadDatas goes back to page 1, and
 * loadMore asks for p + 1. destoryView drops the view so that late responses do nothing.
 */
package tech.pelvira.www.nani.ui.fragments.home.mall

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
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.net.res_deal

class MallPresenter(var itemView: BaseView<List<Deal>>?, val url: String) : BaseListPresenter<Deal> {
    /**
     * Last page loaded successfully; it changes only inside response callbacks.
     */
    var p = 1
    /**
     * Renames the generated setter so that it does not clash on the JVM with the explicit
     * setParams below.
     */
    @set:JvmName("paramsValue")
    var params: List<Pair<String, Any?>> = emptyList()
    fun setParams(params: List<Pair<String, Any?>>) { this.params = params }
    override fun loadDatas(arr: ArrayList<Deal>) {
        val gson = Gson()
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params).response(object : ResponseDeserializable<res_deal> {
            override fun deserialize(reader: Reader): res_deal? =
                    gson.fromJson(reader, object : TypeToken<res_deal>() {}.type)
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    if (value.status == 200) {
                        itemView?.loadSuccess(value.data, true)
                        // Paging resets only after a refresh succeeds; a failed refresh leaves p
                        // unchanged.
                        p = 1
                    } else {
                        itemView?.onError(value.msg)
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    // A DNS lookup failure is shown as a fixed offline message instead of the raw
                    // exception text.
                    if (error.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(error.localizedMessage ?: error.toString())
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<Deal>) {
        val gson = Gson()
        // Asks for the page after p; for example, with p = 3 this fetches page 4.
        Fuel.get("$url/${p + 1}/${AppConfig.PAGELIMIT}", params).response(object : ResponseDeserializable<res_deal> {
            override fun deserialize(reader: Reader): res_deal? =
                    gson.fromJson(reader, object : TypeToken<res_deal>() {}.type)
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    when (value.status) {
                        200 -> {
                            itemView?.loadMore(value.data)
                            // Advances only on status 200, so the next loadMore asks for the same
                            // page again after a rejected response.
                            p += 1
                        }
                        else -> itemView?.onError(value.msg)
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    if (error.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(error.localizedMessage ?: error.toString())
                }
            }
        }
    }

    override fun destoryView() {
        // Responses reach the view only through ?. calls, so clearing it turns later callbacks
        // into no-ops.
        itemView?.let { itemView = null }
    }

}
