/*
 * Fetches Topic lists from a paged endpoint whose path ends in page number and page size, and
 * reports them to a view. loadDatas always asks for page 1 and sets p back to 1, while loadMore
 * asks for page p+1 and bumps p after a status 200 reply, so the two calls depend on the same
 * counter. Replies are parsed into res_topic, and data, server messages and network errors all go
 * to itemView while it is set.
 */
package tech.pelvira.www.nani.ui.topic

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Topic
import tech.pelvira.www.nani.models.urls.net.res_topic

class TopicPresenter( itemView: BaseView<List<Topic>>?, url: String) : BaseListPresenter<Topic> {

    var itemView: BaseView<List<Topic>>? = null

    val url: String


    init {
        this.itemView = itemView
        this.url = url
    }

    var p: Int = 1
    /**
     * Sent as query parameters with every request; empty unless a caller assigns it.
     */
    var params: List<Pair<String, Any>> = emptyList()


    override fun loadDatas(arr: ArrayList<Topic>) {
        // Example: with a PAGELIMIT of 10 this requests $url/1/10.
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params).responseObject<res_topic> { requst, response, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status==200){
                        itemView?.loadSuccess(result.value.data,true)
                        p=1
                    }else{
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    }else {
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                    }
                }
            }
        }

    }

    override fun loadMore(arr: ArrayList<Topic>) {
        Fuel.get("$url/${p+1}/${AppConfig.PAGELIMIT}", params).responseObject<res_topic> { requst, response, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status==200){
                        itemView?.loadMore(result.value.data)
                        // Trace: with p = 1 this call fetched page 2, so p becomes 2 and the next
                        // call fetches page 3.
                        p++
                    }else{
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    }else {
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                    }
                }
            }
        }

    }

    override fun destoryView() {
        // Afterwards every ?. call in pending callbacks does nothing, so late replies are dropped.
        if (itemView != null) itemView = null


    }
}
