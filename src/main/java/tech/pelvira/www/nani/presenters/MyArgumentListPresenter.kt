/*
 * Loads argument items page by page from url, with the page size taken from AppConfig.PAGELIMIT,
 * and forwards the results or errors to the view. Both load methods parse the body with Gson into
 * res_argumentlist; loadDatas requests page 1 and has the view replace its list, while loadMore
 * requests page p + 1 and appends. The only shared state is p, the last page loaded successfully,
 * plus the nullable view that destoryView clears.
 */
package tech.pelvira.www.nani.presenters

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
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.net.res_argumentlist

class MyArgumentListPresenter(var itemView: BaseView<List<argument>>?,
                     val url: String) : BaseListPresenter<argument> {
    /**
     * Set back to 1 by each successful first-page load; a refresh that fails leaves it unchanged.
     */
    var p = 1
    /**
     * Passed as query parameters to both requests, so anything set here applies to the first page
     * and to later pages alike.
     */
    var params: List<Pair<String, Any?>> = listOf()

    override fun loadDatas(arr: ArrayList<argument>) {
            val gson = Gson()
            Fuel.get(url + "/1/${AppConfig.PAGELIMIT}", params)
                    .response(object : ResponseDeserializable<res_argumentlist> {
                        // The anonymous TypeToken subclass gives Gson the full res_argumentlist
                        // type to build.
                        override fun deserialize(reader: Reader): res_argumentlist? =
                                gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
                    }) { req, res, result ->
            when (result) {
                is Result.Failure -> {
                    // Only a message containing "Unable to resolve host" is replaced by the fixed
                    // offline text.
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
                is Result.Success -> {
                    // The status read here comes from the parsed body, not from the HTTP code; any
                    // other value shows msg and leaves p untouched.
                    if (result.value.status == 200) {
                        itemView?.loadSuccess(result.value.data,true)
                        p = 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
            }
                    }
    }

    override fun loadMore(arr: ArrayList<argument>) {
            val gson = Gson()
            // With PAGELIMIT at 20 and p at 2, this requests "/3/20".
            Fuel.get(url + "/${p+1}/${AppConfig.PAGELIMIT}", params)
                    .response(object : ResponseDeserializable<res_argumentlist> {
                        override fun deserialize(reader: Reader): res_argumentlist? =
                                gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
                    }) { req, res, result ->
            when (result) {
                is Result.Failure -> {
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else
                    itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
                is Result.Success -> {
                    if (result.value.status == 200) {
                        itemView?.loadMore(result.value.data)
                        // p is read when the request is built, so a second loadMore issued before
                        // this line runs asks for the same page again.
                        p += 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
            }
                    }
    }

    /**
     * Responses that arrive after this call reach a null view and do nothing.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
