/*
 * Fetches pages of replies over HTTP with Fuel, parses each JSON body with Gson into res_replylist
 * and hands the outcome to an optional view. loadDatas requests the first page, while loadMore
 * pages by the id of the last reply the caller already holds, so it depends on that list being in
 * server order. Both send params with the GET request and route results the same way: status 200
 * delivers data, any other status passes the server's msg to onError, and transport failures
 * become error text. destoryView detaches the view, after which callbacks still in flight report
 * to nobody.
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
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.models.urls.net.res_replylist

class XindeReplyListPresenter (itemView: BaseView<List<Reply>>?,url:String): BaseListPresenter<Reply> {





    var itemView:BaseView<List<Reply>>? = null
    /**
     * The property's generated setter would have the same JVM signature as the explicit setParams
     * below, so it is renamed to keep both compiling.
     */
    @set:JvmName("paramsValue")
    var params = listOf<Pair<String, Any?>>()
    fun setParams(params: List<Pair<String, Any?>>) { this.params = params }
    var p = 0
    var url = ""
    init {
        this.itemView=itemView
        this.url=url
    }

    override fun loadDatas(arr: ArrayList<Reply>) {
        // first page: "<url>/0/<limit>"
        Fuel.get(url + "/0/" + AppConfig.PAGELIMIT, params).response(object : ResponseDeserializable<res_replylist> {
            override fun deserialize(reader: Reader): res_replylist? {
                // The anonymous TypeToken subclass keeps the full type for Gson. A null result
                // would make the j.status read below throw inside the callback.
                return Gson().fromJson(reader,object : TypeToken<res_replylist>() {}.type)
            }
        }
        ){
            request, response, result ->
            when (result){
                is Result.Success -> {
                    val j= result.get()
                    when(j.status){
                        200 -> {
                            itemView?.loadSuccess(j.data,true)
                        }
                        else -> {
                            itemView?.onError(j.msg)
                        }
                    }
                }
                is Result.Failure -> {
                    val error = result.getException()
                    // Host-resolution failures are recognised only by this substring of the
                    // exception message and get a fixed local message instead of the raw one.
                    if(error.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    }else{
                        // Falls back to toString when the exception carries no message, so onError
                        // always receives non-null text.
                        itemView?.onError(error.localizedMessage ?: error.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<Reply>) {
        // With nothing loaded there is no last id to page from, so no request is made and the view
        // gets an empty page.
        if(arr.size == 0){
            itemView?.loadMore(ArrayList<Reply>())
        }else{
            // next page continues after the id of the last loaded reply: "<url>/<lastId>/<limit>"
            Fuel.get(url + "/" + arr[arr.size-1].id + "/" + AppConfig.PAGELIMIT, params).response(object : ResponseDeserializable<res_replylist> {
                override fun deserialize(reader: Reader): res_replylist? {
                    return Gson().fromJson(reader,object : TypeToken<res_replylist>() {}.type)
                }
            }
            ){
                request, response, result ->
                when (result){
                    is Result.Success -> {
                        val j = result.get()
                        when(j.status){
                            200 -> {
                                itemView?.loadMore(j.data)
                                p += 1
                            }
                            else ->{
                                itemView?.onError(j.msg)
                            }
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        if(error.localizedMessage?.contains("Unable to resolve host") == true){
                            itemView?.onError("网络可能断开了")
                        }else{
                            itemView?.onError(error.localizedMessage ?: error.toString())
                        }
                    }
                }
            }
        }
    }


    override fun destoryView() {
        // Every view call uses ?., so once this is null, responses that arrive later are dropped
        // without touching the detached view.
        itemView?.let {
            itemView =null
        }
    }

}
