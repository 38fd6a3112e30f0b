/*
 * Loads a paged list of argument items for a BaseView, addressing each page as url/page/PAGELIMIT
 * with params sent as query pairs. loadDatas always fetches page 1, replaces the list and resets p
 * to 1. loadMore fetches page p+1, appends it, and moves p on only after success, so a failed page
 * is asked for again next time. Both methods parse with Gson into res_argumentlist and send any
 * error message to onError. destoryView drops the view so later responses reach nothing.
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
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.net.res_argumentlist

class PopArgumentPresenter(var itemView : BaseView<List<argument>>?,val url:String): BaseListPresenter<argument>{

    /**
     * Last page loaded, counting from 1; loadMore reads it and loadDatas resets it.
     */
    var p = 1

    /**
     * Gives the property setter another JVM name so it does not clash with setParams, which has
     * the same signature.
     */
    @set:JvmName("paramsValue")
    var params:List<Pair<String,Any>> = listOf()
    fun setParams(params: List<Pair<String,Any>>) { this.params = params }

    /**
     * Lists the arguments of one type, sent as the "type" parameter (3: a question's answers).
     */
    constructor(itemView: BaseView<List<argument>>?, url: String, type: Int) : this(itemView, url) {
        // Runs after the primary constructor and replaces its empty params.
        params = listOf("type" to type)
    }

    override fun loadDatas(arr: ArrayList<argument>) {

        // If PAGELIMIT were 20 this would request url/1/20.
        val request = Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params)
        val gson = Gson()

        request.response(object : ResponseDeserializable<res_argumentlist> {
            override fun deserialize(reader: Reader): res_argumentlist? {
                return gson.fromJson<res_argumentlist>(
                        reader,
                        object : TypeToken<res_argumentlist>(){}.type
                )
            }
        }
        ){ request, response, result ->
            when (result) {
                is Result.Success -> {
                    val data = result.value

                    if(data.status== 200) {

                    // true marks a fresh first page rather than an append.
                    itemView?.loadSuccess(data.data, true)

                    // Reset only after success, so a failed refresh leaves paging where it was.
                    p = 1

                    }else itemView?.onError(data.msg)
                }

                is Result.Failure -> {
                    val ex = result.error

                    // On a host lookup failure a fixed message is shown; otherwise the exception's
                    // own message, or its toString when that is null.
                    if(ex.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                }
            }
        }

    }

    override fun loadMore(arr: ArrayList<argument>) {

        // If p is 3, this asks for page 4.
        val request = Fuel.get("$url/${p+1}/${AppConfig.PAGELIMIT}", params)
        val gson = Gson()

        request.response(object : ResponseDeserializable<res_argumentlist> {
            override fun deserialize(reader: Reader): res_argumentlist? {
                return gson.fromJson<res_argumentlist>(
                        reader,
                        object : TypeToken<res_argumentlist>(){}.type
                )
            }
        }
        ){ request, response, result ->
            when (result) {
                is Result.Success -> {
                    val data = result.value

                    if( data.status== 200) {

                    itemView?.loadMore(datas = data.data)

                    // Advanced only on a 200 status, so a failed or rejected page is not skipped.
                    p++

                    }else itemView?.onError(data.msg)
                }

                is Result.Failure -> {
                    val ex = result.error

                    if(ex.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                }
            }
        }

    }

    /**
     * Every callback uses itemView?, so a response that arrives after this is ignored.
     */
    override fun destoryView() {
        if(itemView!=null)
            itemView = null
    }
}
