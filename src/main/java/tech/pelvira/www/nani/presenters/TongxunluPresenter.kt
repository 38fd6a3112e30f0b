/*
 * Pages through userinfo records with POST requests and passes each result to an optional
 * BaseView. loadDatas always requests page 1 and resets p, while loadMore requests page p+1 and
 * moves p forward only after a body with status 200. Responses are parsed with Gson, and both
 * server messages and network failures go to onError. destoryView drops the view so that responses
 * arriving later are ignored.
 */
package tech.pelvira.www.nani.presenters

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
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_userinfo

class TongxunluPresenter(var itemView: BaseView<List<userinfo>>?, val url:String):BaseListPresenter<userinfo>{

    /**
     * Last page delivered to the view; callers may set it directly because there is no separate
     * setter here.
     */
    var p=1
    /**
     * Parameters sent with every POST; an empty list sends none.
     */
    var params:List<Pair<String,Any>> = emptyList()

    override fun loadDatas(arr: ArrayList<userinfo>) {
        val gson = Gson()
        // Parses the response body as JSON with Gson
        Fuel.post(url+"/1/${AppConfig.PAGELIMIT}",params).response(object : ResponseDeserializable<res_userinfo> {
            override fun deserialize(reader: Reader): res_userinfo? =
                gson.fromJson<res_userinfo>(reader, object : TypeToken<res_userinfo>() {}.type)
        }){
            _,_,result->
            when(result){
                is Result.Success ->{
                    val res = result.value
                    // This status comes from the parsed JSON body, not from the HTTP response; any
                    // other value reports res.msg.
                    if(res.status== 200){
                        itemView?.loadSuccess(res.data,true)
                        // p goes back to 1 so that paging starts again after a full reload.
                        p=1
                    }else{
                        itemView?.onError(res.msg)
                    }
                }
                is Result.Failure->{
                    var error = result.error.localizedMessage ?: result.error.toString()
                    // Unresolvable hosts get a fixed offline message, and any other error shows
                    // the exception's own message.
                    if (error.contains("Unable to resolve host")){
                        itemView?.onError("网络可能断开了")
                    }else{
                        itemView?.onError(result.error.localizedMessage)
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<userinfo>) {
        val gson = Gson()
        // Parses the response body as JSON with Gson
        Fuel.post(url+"/${p+1}/${AppConfig.PAGELIMIT}",params).response(object : ResponseDeserializable<res_userinfo> {
            override fun deserialize(reader: Reader): res_userinfo? =
                gson.fromJson<res_userinfo>(reader, object : TypeToken<res_userinfo>() {}.type)
        }){
            _,_,result->
            when(result){
                is Result.Success ->{
                    val res = result.value
                    if(res.status== 200){
                        itemView?.loadMore(res.data)
                        // Moving p forward only here means a failed page is fetched again rather
                        // than skipped.
                        p++
                    }else{
                        itemView?.onError(res.msg)
                    }
                }
                is Result.Failure->{
                    var error = result.error.localizedMessage ?: result.error.toString()
                    if (error.contains("Unable to resolve host")){
                        itemView?.onError("网络可能断开了")
                    }else{
                        itemView?.onError(result.error.localizedMessage)
                    }
                }
            }
        }
    }

    override fun destoryView() {
        // Clearing the reference turns the view calls in any callbacks that are still pending into
        // no-ops.
        if(itemView!=null) itemView=null
    }
}
