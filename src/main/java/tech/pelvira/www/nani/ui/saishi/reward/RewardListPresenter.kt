/*
 * Loads SaishiReward lists page by page over HTTP and passes them to a view. loadDatas fetches
 * page 1 and resets the shared counter p. loadMore fetches page p+1 and advances p only on a
 * status 200 reply. Both parse the reply into res_saishireward and send data or an error message
 * to itemView, which destoryView clears.
 */
package tech.pelvira.www.nani.ui.saishi.reward

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.SaishiReward
import tech.pelvira.www.nani.models.urls.net.res_saishireward

class RewardListPresenter(itemView: BaseView<List<SaishiReward>>?, url: String) : BaseListPresenter<SaishiReward> {

    var itemView: BaseView<List<SaishiReward>>? = null

    val url: String

    init {
        this.itemView = itemView
        this.url = url
    }

    /**
     * Last page loaded; starting at 1 means the first loadMore asks for page 2.
     */
    var p: Int = 1
    var params: List<Pair<String, Any>> = emptyList()


    override fun loadDatas(arr: ArrayList<SaishiReward>) {
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params).responseObject<res_saishireward> { requst, response, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status==200){
                        itemView?.loadSuccess(result.value.data,true)
                        // Restarts paging after a refresh: if p was 4, the next loadMore asks for
                        // page 2 again.
                        p=1
                    }else{
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    // A failed host lookup gets a fixed message instead of the raw text;
                    // localizedMessage may be null, hence the == true check.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    }else {
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<SaishiReward>) {
        Fuel.get("$url/${p+1}/${AppConfig.PAGELIMIT}", params).responseObject<res_saishireward> { requst, response, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status==200){
                        itemView?.loadMore(result.value.data)
                        // Advanced only after a 200 reply, so a rejected or failed page is
                        // requested again next time.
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
        if (itemView != null) itemView = null
    }
}
