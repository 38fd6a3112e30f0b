/*
 * Loads quick-chat messages for one group over HTTP with Fuel, parses the JSON body with Gson, and
 * reports to a QuickChatFragment. The first message already held serves as the cursor for the
 * request. A status of 200 delivers the list reversed, and any other result becomes an error
 * message. destoryView clears the view reference, after which responses that arrive late are
 * ignored through the safe calls.
 */
package tech.pelvira.www.nani.ui.quickchat

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.QuickChatMessage
import tech.pelvira.www.nani.models.urls.net.res_QuickChatMessage
import tech.pelvira.www.nani.presenters.UrlList

class QuickChatPresenter(var itemView: QuickChatFragment?, var id: Int) : BaseListPresenter<QuickChatMessage> {

    override fun loadMore(arr: ArrayList<QuickChatMessage>) {
    }

    override fun loadDatas(arr: ArrayList<QuickChatMessage>) {
        // Cursor example: with an empty list lastid stays 0 and loadSuccess receives true as its
        // first-load flag. If arr[0].id is 57, the query sends id=57 and the flag is false.
        var lastid = 0;
         if(arr.size>0)
             lastid = arr[0].id
        // Builds a URL such as QUICKCHAT/3?id=57&limit=PAGELIMIT, where the path segment is the
        // group id.
        Fuel.get(UrlList.QUICKCHAT + "/" + id + "?id=" + lastid + "&limit=" + AppConfig.PAGELIMIT)
                .response(object : ResponseDeserializable<res_QuickChatMessage> {
                    override fun deserialize(reader: Reader): res_QuickChatMessage =
                            Gson().fromJson<res_QuickChatMessage>(reader, object : TypeToken<res_QuickChatMessage>() {}.type)
                }
                ) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            var data = result.value
                            if (data.status == 200)
                                // The server's list is reversed before it is handed to the view.
                                itemView?.loadSuccess(data.data.reversed(),lastid==0)
                            else
                                itemView?.onError(data.msg)

                        }
                        is Result.Failure -> {
                            val error = result.error
                            // A failure to resolve the host usually means there is no connection,
                            // so it gets a fixed message meaning "the network may have
                            // disconnected."
                            if(error.localizedMessage?.contains("Unable to resolve host") == true)
                                itemView?.onError("网络可能断开了")
                            else
                                itemView?.onError(error.localizedMessage ?: error.toString())
                        }
                    }
                }
    }



    override fun destoryView() {
        if (itemView != null)
            itemView = null
    }
}
