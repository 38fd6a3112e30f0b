/*
 * Fetches pages of group records over HTTP GET with Fuel and passes them to a view. loadDatas asks
 * for page 1 and resets the page counter p, while loadMore asks for page p+1 and moves p forward
 * only when the body reports status 200. Any params set beforehand go out as query parameters on
 * every request. Responses arrive in Fuel callbacks and reach itemView only while it is non-null,
 * which destoryView ends.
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
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.net.res_group

class FocusGroupPresenter(var itemView: BaseView<List<group>>?,val url:String):BaseListPresenter<group> {
    /**
     * Number of the last page loaded successfully; loadMore builds its URL from p+1, so p must
     * track the page the view currently ends on.
     */
    var p:kotlin.Int = 1
    /**
     * The setter is renamed for the JVM because the generated setParams(List) would clash with the
     * explicit setParams function below.
     */
    @set:JvmName("paramsValue")
    var params:List<kotlin.Pair<kotlin.String, kotlin.Any?>> = listOf()
    fun setParams(params: List<kotlin.Pair<kotlin.String, kotlin.Any?>>) { this.params = params }

    override fun loadDatas(arr: ArrayList<group>) {
        params.let{
            // The path is base, then page, then page size; for example, with a base of "/g" and a
            // limit of 10 this requests "/g/1/10".
            var url = url+"/1/"+AppConfig.PAGELIMIT;
            val gson = Gson()
            // Body is parsed into res_group with Gson
            Fuel.get(url, it).response(object : ResponseDeserializable<res_group> {
                override fun deserialize(reader: Reader): res_group? =
                        gson.fromJson<res_group>(reader, object : TypeToken<res_group>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.value
                        // A body that parsed but has a non-200 status is reported with the
                        // server's msg, and p is left unchanged.
                        if(json.status == 200){
                            itemView?.loadSuccess(json.data,true)
                            // p is reset only after a successful first page, so the next loadMore
                            // requests page 2.
                            p = 1
                        }else{
                            itemView?.onError(json.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error
                        // A DNS failure is matched by its message text and shown with a fixed
                        // message; any other failure shows its localized message, or toString when
                        // that is null.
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

    override fun loadMore(arr: ArrayList<group>) {
        params.let{
            // With p = 3 this requests page 4, for example "/g/4/10".
            var url = url+"/"+(p+1)+"/"+AppConfig.PAGELIMIT;
            val gson = Gson()
            // Body is parsed into res_group with Gson
            Fuel.get(url, it).response(object : ResponseDeserializable<res_group> {
                override fun deserialize(reader: Reader): res_group? =
                        gson.fromJson<res_group>(reader, object : TypeToken<res_group>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.value
                        if(json.status == 200){
                            itemView?.loadMore(json.data)
                            // p advances only on success, so a failed loadMore retries the same
                            // page on the next call.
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
     * Once this is null, callbacks still in flight skip the view through the safe calls.
     */
    override fun destoryView() {
        if(itemView!=null){
            itemView = null
        }
    }
}
