/*
 * Fetches paged lists of Relations over HTTP with Fuel, parses the JSON with Gson into
 * res_relations, and hands the list or an error to the attached view. loadDatas always requests
 * page 1 and resets p, while loadMore requests page p + 1 and advances p only on success, so a
 * failed load-more asks for the same page next time. Both map a non-200 status to the server's msg
 * and a transport failure to its message.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Relations
import tech.pelvira.www.nani.models.urls.net.res_relations

class RelationsPresenter(var itemView: BaseView<List<Relations>?>?, val url: String) :
    BaseListPresenter<Relations> {

    /**
     * Last page loaded: after a refresh p = 1, so loadMore requests "/2/" and on success sets p =
     * 2.
     */
    var p = 1
    /**
     * Sent with every request by both loaders; empty by default.
     */
    var params: List<Pair<String, Any?>> = listOf()
    override fun loadDatas(arr: ArrayList<Relations>) {
        // The path is url + "/1/" + AppConfig.PAGELIMIT, so a refresh always restarts from the
        // first page.
        Fuel.get(url + "/1/${AppConfig.PAGELIMIT}", params).responseObject<res_relations>(Gson()) { req, res, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        itemView?.loadSuccess(result.value.data, true)
                        // p is reset only after a successful refresh, so a failed refresh leaves
                        // the old page count in place.
                        p = 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    // A host-resolution failure is shown as a fixed short message instead of the
                    // raw exception text.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                    }
                }

            }

        }
    }

    override fun loadMore(arr: ArrayList<Relations>) {
        Fuel.get(url + "/${p + 1}/${AppConfig.PAGELIMIT}", params).responseObject<res_relations>(Gson()) { req, res, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        itemView?.loadMore(result.value.data)
                        // Incremented only after the view has received the data, so p stays in
                        // step with what is displayed.
                        p++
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
     * Once itemView is null, every ?. call in a pending callback does nothing.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
