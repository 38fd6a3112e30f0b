/*
 * Pages through a list of subjects from a URL that already carries a query string, adding the page
 * number and page size to it. loadDatas fetches page 1 and resets the page counter, and loadMore
 * asks for the page after p. The counter advances only when the server reports status 200. Results
 * and errors go to itemView through safe calls, so once destoryView has cleared it, late responses
 * are dropped.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_subject

class GroupSubPresenter(var itemView: BaseView<List<subject>>?, val url: String) : BaseListPresenter<subject> {
    override fun loadDatas(arr: ArrayList<subject>) {
        // The page arguments are added with "&", so url must already contain a "?" query; params
        // goes with every request.
        Fuel.get("$url&p=1&limit=${AppConfig.PAGELIMIT}", params)
                .responseObject<res_subject> { req, res, result ->
                    when (result) {
                        is Result.Success -> {
                            val dat = result.value
                            if (dat.status == 200) {
                                itemView?.loadSuccess(dat.data, true)
                                // Resetting p here makes the next loadMore ask for page 2.
                                p = 1
                            } else {
                                itemView?.onError(dat.msg)
                            }
                        }
                        is Result.Failure -> {
                            // Uses toString when the exception has no localized message.
                            val err1 = result.error.localizedMessage ?: result.error.toString()
                            // A failed host lookup is reported with a fixed message instead of the
                            // raw error text.
                            if (err1.contains("Unable to resolve host"))
                                itemView?.onError("网络可能断开了")
                            else
                                itemView?.onError(err1)
                        }
                    }

                }

    }

    override fun loadMore(arr: ArrayList<subject>) {
        // With p = 1 this requests page 2. A failed or non-200 reply leaves p unchanged, so the
        // next call retries the same page.
        Fuel.get("$url&p=${p + 1}&limit=${AppConfig.PAGELIMIT}", params)
                .responseObject<res_subject> { req, res, result ->
                    when (result) {
                        is Result.Success -> {
                            val dat = result.value
                            if (dat.status == 200) {
                                itemView?.loadMore(dat.data)
                                p += 1
                            } else
                                itemView?.onError(dat.msg)
                        }
                        is Result.Failure -> {
                            val err1 = result.error.localizedMessage ?: result.error.toString()
                            if (err1.contains("Unable to resolve host"))
                                itemView?.onError("网络可能断开了")
                            else
                                itemView?.onError(err1)
                        }
                    }
                }
    }

    override fun destoryView() {
        if (itemView != null)
            itemView = null
    }

    /**
     * Query parameters sent with both requests; empty unless set before loading.
     */
    var params: List<Pair<String, Any?>> = emptyList()

    /**
     * The last page loaded with status 200.
     */
    var p = 1
}
