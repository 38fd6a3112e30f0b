/*
 * Fetches pages of Saishi with Fuel GET requests, parses each reply into res_saishi with Gson, and
 * passes the result to itemView. The path is url/page/PAGELIMIT, with params added as query
 * parameters. loadDatas always asks for page 1 and resets p. loadMore asks for page p+1 and moves
 * p forward only on success. A non-200 status reports the server's msg, and a transport failure
 * reports the exception message.
 */
package tech.pelvira.www.nani.ui.saishi

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.models.urls.net.res_saishi

class SaishiListPresenter(itemView: BaseView<MutableList<Saishi>>?, val url: String) : BaseListPresenter<Saishi> {
    override fun destoryView() {
        // All callbacks go through itemView?., so any response that arrives after this call is
        // dropped.
        if (itemView!=null)itemView=null
    }
    var itemView: BaseView<MutableList<Saishi>>? = itemView
    /**
     * Last page loaded with success, and the base for loadMore's next page number.
     */
    var p = 1
    var params :List<Pair<String,Any?>> = emptyList()

    override fun loadDatas(arr: ArrayList<Saishi>) {
        // With a PAGELIMIT of 10, the request path is url + "/1/10".
        val fuelRequest = Fuel.get(url + "/1/" + AppConfig.PAGELIMIT,params)
        var gson= Gson()
        fuelRequest.responseObject<res_saishi>(gson,
                { request, response, result ->

                    when (result) {
                        is Result.Success -> {
                            val data: res_saishi = result.get()
                            if (data.status == 200) {
                                itemView?.loadSuccess(data.data, true)
                                // p is reset only on success, so a failed refresh keeps the
                                // earlier paging position.
                                p = 1

                            } else {
                                itemView?.onError(data.msg)
                            }
                        }
                        is Result.Failure -> {
                            // A host-resolution failure shows a fixed message. Other failures show
                            // the localized message, or the error's string form when that is null.
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                itemView?.onError("网络可能断开了")
                            } else {
                                itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                            }

                        }
                    }
                })
    }
    override fun loadMore(arr: ArrayList<Saishi>) {
        // For example, with p = 3 this requests page 4.
        val fuelRequest = Fuel.get(url + "/" + (p.plus(1)) + "/" + AppConfig.PAGELIMIT,params)
        var gson= Gson()
        fuelRequest.responseObject<res_saishi>(gson,
                { request, response, result ->

                    when (result) {
                        is Result.Success -> {
                            val data: res_saishi = result.get()
                            if (data.status == 200) {
                                itemView?.loadMore(data.data)
                                // A failed or non-200 load-more leaves p unchanged, so the next
                                // call asks for the same page again.
                                p=p.plus(1)
                            } else {
                                itemView?.onError(data.msg)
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
                })
    }

}
