/*
 * Fetches pages of chanage items over HTTP GET and hands them to an optional BaseView. loadDatas
 * loads page 1 and resets the page counter p. loadMore asks for the page after p and moves p
 * forward only when the body reports status 200. Both methods parse the body with Gson and send
 * server and network errors to onError, and destoryView detaches the view so late responses are
 * dropped.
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
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_chanage

class TiaozhanPresenter(var itemView: BaseView<List<chanage>>?, val url:String):BaseListPresenter<chanage>{

    /**
     * Renaming the generated setter lets the explicit setP below exist; without it both would
     * compile to setP(int) and clash on the JVM.
     */
    @set:JvmName("pValue")
    var p=1
    /**
     * Same renaming for the same reason, so setParams does not clash with the property setter.
     */
    @set:JvmName("paramsValue")
    var params:List<Pair<String,Any>> = emptyList()

    fun setP(p: Int) {
        this.p = p
    }

    fun setParams(params: List<Pair<String, Any>>) {
        this.params = params
    }

    override fun loadDatas(arr: ArrayList<chanage>) {
        val gson = Gson()
        // Parses the response body as JSON with Gson
        Fuel.get(url+"/1/${AppConfig.PAGELIMIT}",params).response(object : ResponseDeserializable<res_chanage> {
            override fun deserialize(reader: Reader): res_chanage? =
                gson.fromJson<res_chanage>(reader, object : TypeToken<res_chanage>() {}.type)
        }){
            _,_,result->
            when(result){
                is Result.Success ->{
                    val res = result.value
                    // Success is decided by the status field inside the JSON body, not by the HTTP
                    // code; any other value shows the server's msg.
                    if(res.status== 200){
                        itemView?.loadSuccess(res.data,true)
                        // Resetting p to 1 makes the next loadMore ask for page 2.
                        p=1
                    }else{
                        itemView?.onError(res.msg)
                    }
                }
                is Result.Failure->{
                    var error = result.error.localizedMessage ?: result.error.toString()
                    // A failure to resolve the host gets a fixed offline message, and any other
                    // failure passes the exception's message through.
                    if (error.contains("Unable to resolve host")){
                        itemView?.onError("网络可能断开了")
                    }else{
                        itemView?.onError(result.error.localizedMessage)
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<chanage>) {
        val gson = Gson()
        // Parses the response body as JSON with Gson
        Fuel.get(url+"/${p+1}/${AppConfig.PAGELIMIT}",params).response(object : ResponseDeserializable<res_chanage> {
            override fun deserialize(reader: Reader): res_chanage? =
                gson.fromJson<res_chanage>(reader, object : TypeToken<res_chanage>() {}.type)
        }){
            _,_,result->
            when(result){
                is Result.Success ->{
                    val res = result.value
                    if(res.status== 200){
                        itemView?.loadMore(res.data)
                        // p moves forward only on success, so a failed or rejected page is
                        // requested again on the next call.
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
        // After this, the ?. calls in callbacks that are still pending do nothing, and the
        // presenter no longer holds the view.
        if(itemView!=null) itemView=null
    }
}
