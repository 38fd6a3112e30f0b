/*
 * Loads chat messages for the session given by id, using the id of the last message already held
 * as a cursor, and sends them to a SessionFragment. The request URL carries that cursor and
 * AppConfig.PAGELIMIT; a non-200 status or a transport failure becomes an onError call. loadMore
 * does nothing, so every load goes through loadDatas.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.models.urls.net.res_message
import tech.pelvira.www.nani.chat.SessionFragment

class SessionPresenter(var itemView: SessionFragment?, var id: Int) :
    BaseListPresenter<message> {
    override fun loadDatas(arr: ArrayList<message>) {
        // Cursor: an empty arr sends id=0, and if the last message has id 57 the query is
        // ?id=57&limit=PAGELIMIT.
        var msgid = 0
        if (arr.size > 0) {
            msgid = arr[arr.size - 1].id
        }
        Fuel.get(UrlList.MESSAGE + "/$id?id=${msgid}&limit=${AppConfig.PAGELIMIT}")
            .responseObject<res_message>(Gson()) { req, res, result ->
                if (result is Result.Success) {
                    if (result.value.status == 200) {
                        // The second argument is true only when arr was empty at call time,
                        // marking a first load.
                        itemView?.loadSuccess(result.value.data, msgid == 0)
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                } else {
                    // The cast holds because a Result that is not Success is a Failure.
                    if ((result as Result.Failure).error.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                    }
                }


            }
    }

    override fun loadMore(arr: ArrayList<message>) {
    }

    /**
     * Clearing the fragment reference turns any pending callback into a no-op.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
