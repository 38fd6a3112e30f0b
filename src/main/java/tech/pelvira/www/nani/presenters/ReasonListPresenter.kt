/*
 * Loads the reason list for one subject id using cursor paging, sending type=subject, an id cursor
 * and PAGELIMIT in the query string to UrlList.REASONS_CHAT/id. loadDatas starts from cursor 0,
 * and loadMore uses the id of the last item already held in arr, so arr must keep the items in the
 * order they arrived. Both methods parse the body with Gson into res_reasonlist and send non-200
 * statuses and transport failures to onError.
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

class ReasonListPresenter(itemView: BaseView<List<reason>>?,id:Int) : BaseListPresenter<reason> {
    /**
     * Counts successful loadMore responses; it starts at 0, loadDatas does not reset it, and no
     * request uses it.
     */
    var p: Int = 0
    var itemView: BaseView<List<reason>>? = itemView
    /**
     * Subject id placed in the path; it is separate from the id query parameter, which is the
     * paging cursor.
     */
    var id = id
    public override fun loadDatas(arr: ArrayList<reason>) {
        val url = UrlList.REASONS_CHAT
        // Cursor 0 asks for the first page of this subject.
        Fuel.get(url+"/"+id+"?type=subject&id=0&limit="+AppConfig.PAGELIMIT)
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
                                itemView?.loadSuccess(result.get().data, true)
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

    override fun loadMore(arr: ArrayList<reason>) {
        // With no items there is no last id to page from, so nothing is requested and the view
        // gets no callback.
        if (arr.size == 0) return
        val url = UrlList.REASONS_CHAT
        // Example: if the last item in arr has id 57, the query becomes
        // type=subject&id=57&limit=PAGELIMIT, which continues from that item.
        Fuel.get(url+"/"+id+"?type=subject&id=" + arr[arr.size - 1].id + "&limit="+AppConfig.PAGELIMIT)
                .response(object : ResponseDeserializable<res_reasonlist> {
                    override fun deserialize(reader: Reader): res_reasonlist? {
                        val data = Gson().fromJson<res_reasonlist>(reader, object : TypeToken<res_reasonlist>() {}.type)
                        return data
                    }
                }) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            // Only status 200 appends through loadMore and advances p; any other
                            // status shows the server's msg and leaves p unchanged.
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
                            // Same mapping as loadDatas: an unresolved host gives the fixed
                            // network-disconnected message, and anything else gives the
                            // exception's text.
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
        // Clearing the view makes later callbacks do nothing through itemView?.
        if (itemView != null) itemView = null
    }
}
