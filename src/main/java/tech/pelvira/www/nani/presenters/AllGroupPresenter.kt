/*
 * Fetches a paged list of group records over HTTP with Fuel, decodes each JSON body into res_group
 * with Gson, and passes the outcome to the attached view. loadDatas always requests page 1 and
 * resets the page counter p, while loadMore asks for page p + 1 and advances p only after a
 * successful reply, so p tracks the last page handed to the view. Both requests share url and
 * params, and every result goes through itemView, which destoryView clears.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.net.res_group

class AllGroupPresenter(var itemView: BaseView<List<group>>?,val url:String): BaseListPresenter<group> {
    //Current page
    var p = 1
    //Request parameters
    @set:JvmName("paramsValue")
    var params = emptyList<Pair<String,Any?>>()
    /**
     * Replaces the query pairs sent with each later request; the params setter is renamed for JVM
     * callers so it does not clash with this method's signature.
     */
    fun setParams(params: List<Pair<String,Any?>>) { this.params = params }

    override fun loadDatas(arr: ArrayList<group>) {
        // Paths take the form url/page/limit, so with a limit of 20 this first request goes to
        // url/1/20.
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params)
                .response(object : ResponseDeserializable<res_group> {
                    override fun deserialize(reader: Reader): res_group? {
                        return Gson().fromJson(reader, object : TypeToken<res_group>() {}.type)
                    }
                }) { _, _, result ->
                    when(result){
                        is Result.Success ->{
                            // A null decoded body makes the let block skip, so the view receives
                            // no callback at all.
                            val data = result.component1()
                            data?.let {
                                // Success here means the status field inside the body is 200; any
                                // other value shows the server's msg even though the HTTP call
                                // itself succeeded.
                                if (it.status == 200){
                                    //Display loading completed ui
                                    itemView?.loadSuccess(it.data,true)
                                    // Resetting here means the next loadMore continues from page
                                    // 2.
                                    p = 1
                                }else{
                                    //Display loading failed ui
                                    itemView?.onError(it.msg)
                                }
                            }
                        }

                        is Result.Failure ->{
                            val error = result.error
                            // Detects a host lookup failure by matching the exception text and
                            // shows a string resource in that case, otherwise the exception's
                            // message or its toString.
                            if (error.localizedMessage?.contains("Unable to resolve host") == true){
                                //The network may be disconnected
                                itemView?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                            }else{
                                //Show loading failed ui for other reasons
                                itemView?.onError(error.localizedMessage ?: error.toString())
                            }
                        }
                    }
                }
    }

    override fun loadMore(arr: ArrayList<group>) {
        // With p at 3 this asks for page 4; p stays unchanged until the reply succeeds, so a
        // failed page is requested again on the next call.
        val mUrl = "$url/${p + 1}/${AppConfig.PAGELIMIT}"
        Fuel.get(mUrl, params)
                .response(object : ResponseDeserializable<res_group> {
                    override fun deserialize(reader: Reader): res_group? {
                        return Gson().fromJson(reader, object : TypeToken<res_group>() {}.type)
                    }
                }) { _, _, result ->
                    when(result){
                        is Result.Success ->{
                            val data = result.component1()
                            data?.let {
                                if (it.status == 200){
                                    //Display the additionally loaded data
                                    itemView?.loadMore(it.data)
                                    //If successful, record the current page number +1
                                    p += 1
                                }else{
                                    itemView?.onError(it.msg)
                                }
                            }
                        }
                        is Result.Failure ->{
                            val error = result.error
                            if (error.localizedMessage?.contains("Unable to resolve host") == true){
                                //The network may be disconnected
                                itemView?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                            }else{
                                //Other errors displayed by the load more ui
                                itemView?.onError(error.localizedMessage ?: error.toString())
                            }
                        }
                    }
                }
    }

    /**
     * Dropping the reference means callbacks arriving after this point reach no view.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
