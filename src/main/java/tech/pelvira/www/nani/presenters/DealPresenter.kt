/*
 * Fetches pages of deals from a caller-supplied url, decodes each JSON body into res_deal with
 * Gson, and passes the outcome to the attached view. loadDatas restarts from cursor 0 and resets p
 * to 1. loadMore continues after the last held deal and increments p on success. Both requests
 * carry the type filter and the extra params. destoryView detaches the view so pending callbacks
 * are ignored.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.net.res_deal

class DealPresenter(var itemView: BaseView<List<Deal>>?, val url:String, val type:Int=0):
        BaseListPresenter<Deal> {
    var p = 1
    /**
     * Extra query parameters that Fuel adds to both requests; the list is empty by default and
     * callers may replace it because it is a var.
     */
    var params = listOf<Pair<String,Any?>>()
    override fun loadDatas(arr: ArrayList<Deal>) {
        // type (default 0) and limit go into the URL; for example, url U with type 2 gives
        // U?id=0&type=2&limit=N, followed by any params.
        com.github.kittinunf.fuel.Fuel.get(url + "?id=0&type="+type.toString()+"&limit="+ AppConfig.PAGELIMIT,params).response(object: ResponseDeserializable<res_deal> {
            override fun deserialize(reader: Reader): res_deal {
                return Gson().fromJson<res_deal>(reader,object: TypeToken<res_deal>(){}.type)
            }
        }){ _, _, result ->
            when(result){
                is Result.Success ->{
                    if(result.value.status == 200){
                        itemView?.loadSuccess(result.value.data,true)
                        // After a full reload only one page is shown, so the counter restarts at
                        // 1.
                        p = 1
                    }else{
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure->{
                    // A null localizedMessage fails the == true test and falls through to
                    // toString(); an unresolved host shows a fixed message instead of the raw
                    // error.
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    }else{
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<Deal>) {
        // Cursor is the id of the last deal already in arr, or 0 for an empty list; a last id of
        // 40 with type 0 gives U?id=40&type=0&limit=N.
        com.github.kittinunf.fuel.Fuel.get(url + "?id="+(if(arr.size > 0){
            arr[arr.size-1].id
        }else{
            0
        }).toString()+"&type="+type.toString()+"&limit="+ AppConfig.PAGELIMIT,params).response(object: ResponseDeserializable<res_deal> {
            override fun deserialize(reader: Reader): res_deal {
                return Gson().fromJson<res_deal>(reader,object: TypeToken<res_deal>(){}.type)
            }
        })
        { _, _, result ->
            when(result){
                is Result.Success ->{
                    if(result.value.status == 200){
                        itemView?.loadMore(result.value.data)
                        p++
                    }else{
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure->{
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    }else{
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                    }
                }
            }
        }
    }

    /**
     * Because every callback calls the view through ?., nulling it here stops late responses from
     * reaching a view that is gone.
     */
    override fun destoryView() {
        if(itemView != null){
            itemView = null
        }
    }

}
