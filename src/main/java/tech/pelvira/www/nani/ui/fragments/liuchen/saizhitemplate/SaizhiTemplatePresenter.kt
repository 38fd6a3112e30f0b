/*
 * Fetches pages of SaizhiTemplate from url with Fuel, parses each response with Gson into
 * res_saizhitemplate, and passes the list or an error message to itemView. loadDatas always asks
 * for page 1 and resets p. loadMore asks for page p+1, so loadDatas should run first. destoryView
 * clears itemView, so callbacks that arrive later reach no view.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.models.urls.net.res_saizhitemplate

class SaizhiTemplatePresenter(itemView: BaseView<List<SaizhiTemplate>>?, url: String) : BaseListPresenter<SaizhiTemplate> {
    var itemView: BaseView<List<SaizhiTemplate>>? = itemView
    val url = url
    /**
     * Last page loaded successfully. The next loadMore request is built from this value.
     */
    var p = 1
    var params: List<Pair<String,Any>> = listOf()

    override fun loadDatas(arr: ArrayList<SaizhiTemplate>) {
        // The URL pattern is url/page/limit, with the limit taken from AppConfig.PAGELIMIT. Fuel
        // sends params as query parameters on the GET request.
        Fuel.get(url + "/1/" + AppConfig.PAGELIMIT, params).responseObject<res_saizhitemplate> { request, response, result ->
            when(result){
                is Result.Success -> {
                    if (result.value.status == 200) {
                        itemView?.loadSuccess(result.value.data,true)
                        p = 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure ->{
                    // A failure to resolve the host is reported as a network-disconnected message.
                    // Any other failure falls back to the error's message, or to its toString.
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true)  itemView?.onError("网络可能断开了")
                    else itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<SaizhiTemplate>) {
        Fuel.get(url + "/" + (p + 1) + "/" + AppConfig.PAGELIMIT, params).responseObject<res_saizhitemplate> { request, response, result ->
            when(result){
                is Result.Success ->{
                    if (result.value.status == 200) {
                        itemView?.loadMore(result.value.data)
                        // If p is 1, this request asked for page 2, and p becomes 2 only after it
                        // succeeds. A failed request therefore asks for the same page again next
                        // time.
                        p += 1
                    } else {
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure ->{
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true)  itemView?.onError("网络可能断开了")
                    else itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
            }
        }
    }

    override fun destoryView() {
        if(itemView!=null) itemView = null
    }
}
