/*
 * Fetches pages of templates over HTTP with Fuel and passes them to a BaseView. loadDatas requests
 * page 1 and resets the page counter p, while loadMore requests page p+1. Both send the same query
 * params and report failures through onError. destoryView drops the view, so later replies are
 * ignored.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.models.urls.net.res_saizhitemplate

class SaizhiTemplatePresenter(var itemView: BaseView<List<SaizhiTemplate>>?, val url:String): BaseListPresenter<SaizhiTemplate> {
    var p = 1
    /**
     * Renames the generated JVM setter so it does not clash with the explicit setParams, which has
     * the same signature.
     */
    @set:JvmName("paramsValue")
    var params: List<Pair<String, Any>> = listOf()
    fun setParams(value: List<Pair<String, Any>>) { params = value }
    override fun loadDatas(arr: ArrayList<SaizhiTemplate>) {
        // The URL takes the form url/page/limit, and a reply whose status is not 200 passes its
        // msg to onError.
        Fuel.get("${url}/1/${AppConfig.PAGELIMIT}", params).responseObject<res_saizhitemplate> { request, response, result ->
            when(result){
                is Result.Success -> {
                    val data = result.value
                    if(data.status==200){
                        itemView?.loadSuccess(data.data, true)
                        p=1
                    } else {
                        itemView?.onError(data.msg)
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    // A host-resolution failure is shown as a fixed offline message instead of the
                    // raw exception text.
                    if(error.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(error.localizedMessage ?: error.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<SaizhiTemplate>) {
        Fuel.get("${url}/${p+1}/${AppConfig.PAGELIMIT}", params).responseObject<res_saizhitemplate> { request, response, result ->
            when(result){
                is Result.Success -> {
                    val data = result.value

                    if(data.status==200){
                        itemView?.loadMore(data.data)
                        // p rises only here, so a failed loadMore asks for the same page again;
                        // after page 2 loads, the next call requests page 3.
                        p++
                    } else {
                        itemView?.onError(data.msg)
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    if(error.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(error.localizedMessage ?: error.toString())
                    }
                }
            }

        }
    }

    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
