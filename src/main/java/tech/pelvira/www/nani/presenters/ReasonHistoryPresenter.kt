/*
 * Loads a page-numbered list of reason records over HTTP with Fuel and reports the results to an
 * optional BaseView. loadDatas always asks for page 1, and loadMore asks for the page after p, so
 * p must only move when a page is actually delivered. Both methods send params as query
 * parameters, parse the body into res_reasonlist with Gson, and send a non-200 status or a
 * transport failure to onError.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.models.urls.net.res_reasonlist
import java.io.Reader

class ReasonHistoryPresenter(var itemView: BaseView<List<reason>>?, val url: String) : BaseListPresenter<reason> {
    /**
     * Last page successfully delivered to the view; loadMore builds the next page number from it.
     */
    var p: Int = 1
    /**
     * Renames the JVM setter generated for params, because it would otherwise have the same
     * signature as the explicit setParams below and fail to compile.
     */
    @set:JvmName("paramsValue")
    var params: List<Pair<String, Any?>> = listOf<Pair<String, Any?>>()
    fun setParams(params: List<Pair<String, Any?>>) { this.params = params }
    override fun loadDatas(arr: ArrayList<reason>) {
        Fuel.get(url + "/1/" + AppConfig.PAGELIMIT, params)
                .response(object : ResponseDeserializable<res_reasonlist> {
                    override fun deserialize(reader: Reader): res_reasonlist? {
                        val data = Gson().fromJson<res_reasonlist>(reader, object : TypeToken<res_reasonlist>() {}.type)
                        return data
                    }
                }) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            // A parsed body still carries its own status field, and only 200
                            // counts as success; any other value shows the server's msg.
                            if (result.get().status == 200) {
                                //成功
                                itemView?.loadSuccess(result.get().data, true)
                                // Reset after a refresh so that the next loadMore asks for page 2.
                                p = 1
                            } else {
                                itemView?.onError(result.get().msg)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.getException()
                            // Host-resolution failures get a fixed message meaning the network may
                            // be disconnected; other failures show the exception's message, or its
                            // toString if it has none.
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                itemView?.onError("网络可能断开了")
                            } else {
                                itemView?.onError(ex.localizedMessage ?: ex.toString())
                            }
                        }
                    }
                }
    }

    override fun loadMore(arr: ArrayList<reason>) {
        // Example: with p = 1 this requests url/2/PAGELIMIT. Since p only advances on success, a
        // failed or non-200 response leaves p at 1, and a retry asks for page 2 again.
        Fuel.get(url+"/"+(p+1)+"/"+AppConfig.PAGELIMIT, params)
                .response(object : ResponseDeserializable<res_reasonlist> {
                    override fun deserialize(reader: Reader): res_reasonlist? {
                        val data = Gson().fromJson<res_reasonlist>(reader, object : TypeToken<res_reasonlist>() {}.type)
                        return data
                    }
                }) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            if (result.get().status == 200) {
                                //成功
                                itemView?.loadMore(result.get().data)
                                p++
                            } else {
                                itemView?.onError(result.get().msg)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.getException()
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                itemView?.onError("网络可能断开了")
                            } else {
                                itemView?.onError(ex.localizedMessage ?: ex.toString())
                            }
                        }
                    }
                }
    }

    override fun destoryView() {
        // After this, every itemView?. call in pending callbacks does nothing, so late responses
        // never reach a destroyed view.
        if (itemView != null) itemView = null
    }

}
