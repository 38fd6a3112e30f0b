/*
 * Loads one list of argument items from the fixed url with a Fuel GET request and parses the JSON
 * body with Gson into res_argumentlist. loadDatas and loadMore share the same request and error
 * handling and differ only in which view callback gets the data and how p changes. A body status
 * of 200 hands data to the view; any other status, or a request failure, goes to onError. After
 * destoryView clears itemView, callbacks that arrive later reach no view.
 */
package tech.pelvira.www.nani.ui.fragments.chanage.xinde

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.net.res_argumentlist

class OneArgumentPresenter(var itemView: BaseView<List<argument>>?, val url:String) :
    BaseListPresenter<argument> {
    /**
     * Page counter: a successful loadDatas sets it to 1 and each successful loadMore adds one,
     * e.g. a first load plus two loadMore calls leaves it at 3.
     */
    var p = 1
    override fun loadDatas(arr: ArrayList<argument>) {
        val gson = Gson()
        Fuel.get(url).response(object :
            ResponseDeserializable<res_argumentlist> {
            override fun deserialize(reader: Reader): res_argumentlist {
                // The anonymous TypeToken subclass keeps the full res_argumentlist type for Gson
                // at runtime.
                return gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    // status is the server's code inside the parsed body, so a request that
                    // succeeds can still end in onError with the body's msg.
                    if (result.value.status == 200) {
                        itemView?.loadSuccess(result.value.data, true)
                        p = 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    // Comparing with true treats a null localizedMessage as no match; only
                    // host-resolution failures get the fixed disconnected-network text.
                    if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        // Falls back to toString when the exception has no localized message.
                        itemView?.onError(error.localizedMessage ?: error.toString())
                    }

                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<argument>) {
        val gson = Gson()
        Fuel.get(url).response(object :
            ResponseDeserializable<res_argumentlist> {
            override fun deserialize(reader: Reader): res_argumentlist {
                return gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        itemView?.loadMore(result.value.data)
                        p += 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(error.localizedMessage ?: error.toString())
                    }

                }
            }
        }
    }

    /**
     * Later response callbacks use itemView?., so after this they call nothing.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
