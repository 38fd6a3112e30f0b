/*
 * Fetches a page of chat comments for the item given by id and reports the result to the attached
 * fragment. loadDatas uses the id of the last comment it already holds as a cursor, decodes the
 * reply through ResCommentDeserializer, and passes it to loadSuccess or onError. destoryView
 * clears itemView, so any later callback does nothing because of the safe calls.
 */
package tech.pelvira.www.nani.ui.fragments.reason

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.models.urls.net.res_comment
import tech.pelvira.www.nani.presenters.UrlList

class ReasonChatPresenter(var itemView: ReasonChatFragment?, var id: Int) : BaseListPresenter<comment> {
    override fun loadDatas(arr: ArrayList<comment>) {
        // With an empty list the cursor is 0, and loadSuccess is told this is a first load; a list
        // ending in a comment with id 57 requests id=57.
        var lastid = if(arr.size > 0) arr[arr.size - 1].id else 0
        Fuel.get(UrlList.COMMENT + "/chat/${id}?id=${lastid}&limit=${AppConfig.PAGELIMIT}").response(ResCommentDeserializer(Gson())) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val r = result.value
                    // Success only means the body was parsed; the server's own status field
                    // decides whether data is shown or msg is reported.
                    if (r.status == 200) {
                        itemView?.loadSuccess(r.data, lastid == 0)
                    } else {
                        itemView?.onError(r.msg)
                    }
                }
                is Result.Failure -> {
                    val err = result.error
                    // A host-resolution failure gets a fixed message saying the network may be
                    // down; other failures show their own message, or the error text if there is
                    // none.
                    if (err.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(err.localizedMessage ?: err.toString())
                    }
                }
            }
        }

    }

    override fun loadMore(arr: ArrayList<comment>) {

    }

    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }

}
