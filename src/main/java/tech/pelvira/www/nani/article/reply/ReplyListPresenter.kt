/*
 * Loads replies page by page over HTTP with Fuel, parses each JSON body with Gson into res_reply,
 * and passes the result to the attached view. loadDatas asks for the first page with a 0 cursor.
 * loadMore uses the id of the last reply already held as the cursor, so pages are keyed by id
 * rather than by page number. Both calls share url, params and the nullable itemView. Once
 * destoryView clears the view, callbacks that arrive later are dropped by the safe calls.
 */
package tech.pelvira.www.nani.article.reply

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
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.models.urls.net.res_reply

/**
 * itemView is nullable so the presenter can be detached from the view while requests are still in
 * flight.
 */
class ReplyListPresenter(var itemView: BaseView<List<Reply>>?,
                         var url :String) : BaseListPresenter<Reply> {

    var params: List<Pair<String, Any>> = listOf()
    /**
     * Counts pages that loadMore has delivered; it is only ever incremented.
     */
    var p: Int = 0

    override fun loadDatas(arr: ArrayList<Reply>) {
        // 把第一页传0
        Fuel.get(url+"/0/"+AppConfig.PAGELIMIT, params).response(object : ResponseDeserializable<res_reply> {
            override fun deserialize(reader: Reader): res_reply? {
                val h = Gson().fromJson(reader, object : TypeToken<res_reply>() {

                }.type) as res_reply?

                return h
            }
        }) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    // status is an application code inside a successful HTTP response; any value
                    // other than 200 shows the server's msg instead of data.
                    if (result.value.status == 200) {
                        itemView?.let { it.loadSuccess(result.value.data,true) }
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    // A host-resolution failure is detected by matching the message text and
                    // reported as a network-disconnected message; any other failure shows its
                    // localized message, or toString when that is null.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")

                    } else {
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())

                    }
                }


            }
        }
    }

    override fun loadMore(arr: ArrayList<Reply>) {
        // With an empty list there is no last id to use as a cursor, so an empty page is reported
        // and no request is made.
        if (arr.size == 0) {
            itemView?.loadMore(arrayListOf())
            return
        }
        // The cursor is the last held reply's id, so a list ending in id 57 requests "$url/57/"
        // followed by PAGELIMIT.
        Fuel.get("$url/${arr.get(arr.size - 1).id}/${AppConfig.PAGELIMIT}", params).response(object : ResponseDeserializable<res_reply> {
            override fun deserialize(reader: Reader): res_reply? {
                val h = Gson().fromJson(reader, object : TypeToken<res_reply>() {
                }.type) as res_reply?
                return h
            }
        }) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        itemView?.loadMore(result.value.data);p++
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")

                    } else {
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())

                    }
                }


            }
        }

    }

    /**
     * Dropping the reference means responses that arrive after the view is destroyed reach no
     * view.
     */
    override fun destoryView() {
        itemView?.let {
            itemView = null
        }
    }
}
