/*
 * Fetches saizhi entries from url with Fuel and reports them to a BaseView. A body with status 200
 * goes to loadSuccess, while other statuses and request failures go to onError. destoryView clears
 * itemView, and every callback reaches it through ?., so responses that arrive afterwards are
 * dropped. loadMore does nothing.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.models.urls.net.res_saizhi

class CustomLiuchenPresenter(var itemView: BaseView<List<saizhi>>?, val url: String) : BaseListPresenter<saizhi> {

    var p=1

    override fun loadDatas(arr: ArrayList<saizhi>) {
        // The callback runs after the request completes, possibly after destoryView has cleared
        // itemView.
        Fuel.get(url).responseObject<res_saizhi>() { request, response, result ->
            when (result) {
                is Result.Failure -> {
                    val ex = result.error
                    // A host-resolution failure is shown as a fixed message. Any other error shows
                    // its localized message, or the exception's text if that is null.
                    if ((ex.localizedMessage?.contains("Unable to resolve host") == true))
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                }
                is Result.Success -> {
                    val data = result.value
                    if (data.status==200){
                        itemView?.loadSuccess(data.data,true)
                        p=1
                    }else{
                        itemView?.onError(data.msg)
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<saizhi>) {

    }

    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
