/*
 * Loads pages of userinfo records with Fuel GET requests and delivers them to a view. loadDatas
 * fetches page 1 and sets p back to 1, and loadMore fetches page p+1 and increments p only after a
 * status 200 body. Query parameters come from params, which must be set before a load. Callbacks
 * call itemView through safe calls, so once destoryView clears it, responses are ignored.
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

class FocusOrFollowPresenter(var itemView: BaseView<List<userinfo>>?,val url:String): BaseListPresenter<userinfo> {
    /**
     * Last page successfully shown; the page number for loadMore is derived from it as p+1.
     */
    var p:kotlin.Int = 1
    /**
     * A JVM name is given to the setter so it does not share the signature setParams(List) with
     * the method below.
     */
    @set:JvmName("paramsValue")
    var params:List<kotlin.Pair<kotlin.String, kotlin.Any?>> = listOf()

    fun setParams(params: List<kotlin.Pair<kotlin.String, kotlin.Any?>>) {
        this.params = params
    }

    override fun loadDatas(arr: ArrayList<userinfo>) {

        params.let {
            // The first page is always number 1 here; for example, with a limit of 20 the URL ends
            // in "/1/20".
            var url = url + "/1/" + AppConfig.PAGELIMIT;
            val gson = Gson()
            // Body is parsed into res_userinfo with Gson
            Fuel.get(url, it).response(object : ResponseDeserializable<res_userinfo> {
                override fun deserialize(reader: Reader): res_userinfo? =
                        gson.fromJson<res_userinfo>(reader, object : TypeToken<res_userinfo>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.value
                        // Only status 200 counts as success; otherwise msg from the body goes to
                        // onError.
                        if (json.status == 200) {
                            itemView?.loadSuccess(json.data, true)
                            // Resetting p after a fresh load makes paging restart at page 2.
                            p = 1
                        } else {
                            itemView?.onError(json.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error
                        // Failures whose message mentions an unresolved host get a fixed text; all
                        // others show the localized message or, failing that, the error's
                        // toString.
                        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                            itemView?.onError("\u7f51\u7edc\u53ef\u80fd\u65ad\u5f00\u4e86")
                        } else {
                            itemView?.onError(error.localizedMessage ?: error.toString())
                        }
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<userinfo>) {
        params.let{
            // For example, with p = 1 and a limit of 20 this requests "/2/20".
            var url = url+"/"+(p+1)+"/"+AppConfig.PAGELIMIT;
            val gson = Gson()
            // Body is parsed into res_userinfo with Gson
            Fuel.get(url, it).response(object : ResponseDeserializable<res_userinfo> {
                override fun deserialize(reader: Reader): res_userinfo? =
                        gson.fromJson<res_userinfo>(reader, object : TypeToken<res_userinfo>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.value
                        if(json.status == 200){
                            itemView?.loadMore(json.data)
                            // Incremented only after delivery, so an error leaves p pointing at
                            // the same next page.
                            p += 1
                        }else{
                            itemView?.onError(json.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error
                        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                            itemView?.onError("\u7f51\u7edc\u53ef\u80fd\u65ad\u5f00\u4e86")
                        } else {
                            itemView?.onError(error.localizedMessage ?: error.toString())
                        }
                    }
                }
            }
        }
    }
    /**
     * Clearing the view stops later callbacks from reaching a view that is gone.
     */
    override fun destoryView() {
        if(itemView!=null){
            itemView = null
        }
    }
}
