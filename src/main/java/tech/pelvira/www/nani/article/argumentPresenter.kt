/*
 * Fetches pages of argument items over HTTP with Fuel, parses the JSON body with Gson into
 * res_argumentlist, and hands the results to the attached view. loadDatas always requests page 1
 * and resets the page counter, while loadMore requests the page after the counter and advances it
 * only on success. Both report network failures and non-200 statuses through onError. destoryView
 * detaches the view, so later callbacks reach nothing through the null-safe calls.
 */
package tech.pelvira.www.nani.article

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.net.res_argumentlist

class argumentPresenter(var itemView:BaseView<List<argument>>?,val url:String,val queryStr:String):
    BaseListPresenter<argument> {
    /**
     * Last page loaded successfully, and loadMore asks for p+1. For example, after a refresh p is
     * 1, so loadMore fetches page 2 and sets p to 2, and the next call fetches page 3.
     */
    var p = 1
    /**
     * Extra query parameters sent with every request; the list is empty unless it is assigned from
     * outside.
     */
    var params:List<Pair<String, Any?>> = emptyList< Pair<String,  Any?>>().toList()
    override fun loadDatas(arr:ArrayList<argument>) {
        val gson = Gson()
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}?$queryStr",params).response(object : ResponseDeserializable<res_argumentlist> {
            override fun deserialize(reader: Reader): res_argumentlist = gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
        }) { request, response, result ->
            when (result) {
                is Result.Failure -> {
                    val ex =  result.getException()
                    // Host-resolution failures get a fixed network-down message, and any other
                    // failure forwards the exception's own message.
                    if(ex.getLocalizedMessage().contains("Unable to resolve host")){
                        itemView?.onError("网络可能断开了")
                    }else{
                        itemView?.onError(ex.getLocalizedMessage())
                    }

                }
                is Result.Success -> {
                    val data = result.get()
                    if (data.status == 200) {
                        itemView?.loadSuccess(data.data,true)
                        // Reset only after a successful refresh, so a failed refresh keeps the
                        // previous paging position.
                        p = 1
                    }else{
                        itemView?.onError(data.msg)
                    }
                }
            }
        }
    }

        override fun loadMore(arr:ArrayList<argument>) {
            val gson = Gson()
            Fuel.get("$url/${p+1}/${AppConfig.PAGELIMIT}?$queryStr",params).response(object : ResponseDeserializable<res_argumentlist> {
                override fun deserialize(reader: Reader): res_argumentlist = gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
            }) { request, response, result ->
                when (result) {
                    is Result.Failure -> {

                        val ex =  result.getException()
                        if(ex.getLocalizedMessage().contains("Unable to resolve host")){
                            itemView?.onError("网络可能断开了")
                        }else{
                            itemView?.onError(ex.getLocalizedMessage())
                        }
                    }
                    is Result.Success -> {
                        val data = result.get()
                        if (data.status == 200) {
                            itemView?.loadMore(data.data)
                            // Incremented only on success, so a failed load-more asks for the same
                            // page again next time.
                            p++
                        }else{
                            itemView?.onError(data.msg)
                        }
                    }
                }
            }

    }

    override fun destoryView()
    {
        if(itemView != null){
            this.itemView = null
        }
    }

}
