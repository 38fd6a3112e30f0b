/*
 * Loads a paged list of chanage items from url/page/limit with Fuel and hands the results to the
 * attached view. loadDatas refreshes from page 1 and loadMore asks for the page after p. Both
 * methods change p only when the body reports status 200. Both turn a host-resolution failure into
 * a fixed network message and pass any other error text through. After destoryView, callbacks
 * still in flight find itemView null and are dropped.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_chanage

class TiaozhanListPresenter(var itemView: BaseView<List<chanage>>?,val url: String) : BaseListPresenter<chanage>
{
    /**
     * Last page loaded successfully, e.g. after a refresh p = 1, so the next loadMore asks for
     * page 2.
     */
    var p = 1
    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit
     * setParams(List) below.
     */
    @set:JvmName("paramsValue")
    var params: List<Pair<String, Any>> = emptyList()

    fun setParams(params: List<Pair<String, Any>>) {
        this.params = params
    }

    override fun loadDatas(arr: ArrayList<chanage>) {
        // Page path is url/page/limit; a refresh always requests page 1, so with PAGELIMIT 20 it is url/1/20.
        Fuel.get(url+"/1/${AppConfig.PAGELIMIT}", params).responseObject<res_chanage> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    // This is the status field in the response body, not the HTTP code; a body
                    // with any other status goes to onError with its msg.
                    if (result.value.status == 200) {
                        itemView?.loadSuccess(result.value.data, true)
                        p = 1
                    } else {
                        itemView?.onError(result.value.msg)

                    }
                }
                is Result.Failure -> {
                    // Falls back to toString when the error has no localized message, so the host
                    // check below always has text to search.
                    val localizedMessage = result.error.localizedMessage ?: result.error.toString()
                    if (localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<chanage>) {
        Fuel.get(url+"/${p + 1}/${AppConfig.PAGELIMIT}", params).responseObject<res_chanage> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        itemView?.loadMore(result.value.data)
                        // Advanced only after success, so a failed page is requested again by the
                        // next loadMore.
                        p += 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    val localizedMessage = result.error.localizedMessage ?: result.error.toString()
                    if (localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                    }
                }
            }
        }
    }
    override fun destoryView() {
        if (itemView != null) {
            // Callbacks use itemView?., so responses that arrive after this line reach no view.
            itemView = null
        }
    }
}
