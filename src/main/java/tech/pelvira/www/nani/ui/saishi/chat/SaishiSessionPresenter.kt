/*
 * Fetches one page of chat messages for a saishi session over HTTP with Fuel, parses the JSON body
 * with Gson into res_SaishiMessage, and hands the result or an error text to the attached
 * SaishiSessionFragment. Paging is keyed on the id of the last message the caller already holds.
 * An empty list starts from id 0, and the view receives a flag that is true only for that first
 * page. The view reference is nullable and cleared by destoryView, so a response arriving after
 * that reaches no view.
 */
package tech.pelvira.www.nani.ui.saishi.chat

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage
import tech.pelvira.www.nani.models.urls.net.res_SaishiMessage
import tech.pelvira.www.nani.presenters.UrlList

class SaishiSessionPresenter(var itemView: SaishiSessionFragment?, var id: Int) :
    BaseListPresenter<SaishiMessage> {
    override fun loadDatas(arr: ArrayList<SaishiMessage>) {
        // The cursor is the id of the last element in arr. For example, a list ending with message
        // id 57 requests id=57, and an empty list requests id=0.
        val lastId: Int = if (arr.size > 0) {
            arr.get(arr.size - 1).id
        } else {
            0
        }
        // The path carries the session id, and the query carries the cursor and the page size from
        // AppConfig.PAGELIMIT.
        val url = UrlList.SAISHIMESSAGE + "/" + id + "?id=" + lastId + "&limit=" + AppConfig.PAGELIMIT
        val fuel = Fuel.get(url)
        val gson = Gson()
        fuel.response(object : ResponseDeserializable<res_SaishiMessage> {
            override fun deserialize(reader: Reader) = gson.fromJson<res_SaishiMessage>(
                reader,
                object : TypeToken<res_SaishiMessage>() {}.type
            )
        }) { req, res, result ->
            when (result) {
                is Result.Success -> {
                    var data = result.value
                    // A successful transport can still carry an application-level failure: only
                    // status 200 in the body is treated as data, and any other status sends
                    // data.msg to the view.
                    if (data.status == 200) {
                        itemView?.loadSuccess(data.data, lastId == 0)
                    } else {
                        itemView?.onError(data.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    var msg = ex.localizedMessage ?: ex.toString()
                    // A host-resolution failure gets a fixed message saying the network may be
                    // disconnected, in place of the raw exception text.
                    if (msg?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(msg ?: ex.toString())
                    }
                }
            }
        }

    }

    override fun loadMore(arr: ArrayList<SaishiMessage>) {
    }

    /**
     * After this the safe calls on itemView do nothing, so late callbacks are ignored.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null;
        }
    }
}
