/*
 * Fetches BackImg items from url in pages of 300 and passes them or their errors to the attached
 * view. loadDatas always asks for page 1 and replaces the view's list, while loadMore asks for
 * page p + 1 and appends. p advances only on success, so it names the last page the view holds.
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
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.models.urls.net.res_BackImg

//Music图片整理
class MusicPresenter(var itemView: BaseView<List<BackImg>>?,
                     val url: String) : BaseListPresenter<BackImg> {
    /**
     * Starts at 1 and changes only when a response arrives whose body status is 200.
     */
    var p = 1
    /**
     * Fuel sends these as query parameters with both requests.
     */
    var params: List<Pair<String, Any?>> = listOf()

    override fun loadDatas(arr: ArrayList<BackImg>) {
            val gson = Gson()
            Fuel.get(url + "/1/300", params)
                    .response(object : ResponseDeserializable<res_BackImg> {
                        override fun deserialize(reader: Reader): res_BackImg? =
                                gson.fromJson(reader, object : TypeToken<res_BackImg>() {}.type)
                    }) { req, res, result ->
            when (result) {
                is Result.Failure -> {
                    // A failed host lookup gets a fixed offline message; any other failure passes
                    // its own message, or its string form when that message is null.
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true)
                                itemView?.onError("网络可能断开了")
                    else
                    itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
                is Result.Success -> {
                    // Success is decided by the status field in the parsed body, so a response
                    // that parsed but has another status goes to onError with the server's msg.
                    if (result.value.status == 200) {
                        itemView?.loadSuccess(result.value.data,true)
                        // Resetting only here means a failed refresh keeps the old paging
                        // position.
                        p = 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
            }
                    }
    }

    override fun loadMore(arr: ArrayList<BackImg>) {
            val gson = Gson()
            // With p = 3 this requests "/4/300"; p becomes 4 only on success, so a failed
            // load-more retries the same page.
            Fuel.get(url + "/${p+1}/300", params)
                    .response(object : ResponseDeserializable<res_BackImg> {
                        override fun deserialize(reader: Reader): res_BackImg? =
                                gson.fromJson(reader, object : TypeToken<res_BackImg>() {}.type)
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
                        p += 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
            }
                    }
    }

    /**
     * Each callback reaches the view through itemView?., so responses arriving after this call are
     * dropped.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
