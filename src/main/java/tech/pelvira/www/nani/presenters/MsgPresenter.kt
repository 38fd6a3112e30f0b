/*
 * Fetches pages of conversations for the message list, by default from UrlList.MESSAGE + "/list".
 * loadDatas always fetches page 1 and resets p. loadMore asks for page p + 1 and advances p only
 * when the body's status is 200, so a failed page is fetched again on the next call. Transport
 * errors and non-200 statuses both reach itemView.onError. destoryView clears itemView so that
 * late replies are ignored.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.msgnoread
import tech.pelvira.www.nani.models.urls.net.res_msgnoread

/**
 * The conversations of the message list, with the count each has unread.
 * Pages by path, url/page/limit, as the other list presenters do.
 */
class MsgPresenter(var itemView: BaseView<List<msgnoread>>?, val url: String = UrlList.MESSAGE + "/list") : BaseListPresenter<msgnoread> {

    /**
     * The last page loaded, starting at 1.
     */
    var p = 1

    override fun loadDatas(arr: ArrayList<msgnoread>) {
        // With the default url and a PAGELIMIT of 20, this requests UrlList.MESSAGE +
        // "/list/1/20".
        Fuel.get(url + "/1/${AppConfig.PAGELIMIT}").responseObject<res_msgnoread>(Gson()) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        // Page 1 replaces the list, so p goes back to 1 even after earlier
                        // loadMore calls.
                        itemView?.loadSuccess(result.value.data, true)
                        p = 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> onFailure(result.error.localizedMessage)
            }
        }
    }

    override fun loadMore(arr: ArrayList<msgnoread>) {
        // With pages 1 to 3 loaded, p is 3, so this requests page 4.
        Fuel.get(url + "/${p + 1}/${AppConfig.PAGELIMIT}").responseObject<res_msgnoread>(Gson()) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        itemView?.loadMore(result.value.data)
                        p++
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> onFailure(result.error.localizedMessage)
            }
        }
    }

    private fun onFailure(message: String) {
        // Host-lookup failures get a fixed network-down text; any other Fuel error passes on its
        // localized message.
        if (message.contains("Unable to resolve host")) {
            itemView?.onError("网络可能断开了")
        } else {
            itemView?.onError(message)
        }
    }

    override fun destoryView() {
        // After this, itemView is null and every callback skips the view.
        itemView = null
    }
}
