/*
 * Fetches pages of subject items over HTTP with Fuel, parses each JSON body into res_subject with
 * Gson, and hands the data or an error text to a nullable view. loadDatas requests page 1 and
 * resets the page counter p. loadMore requests page p+1 and advances p only after a 200 status.
 * Both send params as query parameters.
 */
package tech.pelvira.www.nani.zhuti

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
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_subject

class SubjectPresenter(var itemView: BaseView<List<subject>>?, val url: String)
    :BaseListPresenter<subject>
{
    /**
     * Last page handed to the view; it is 1 after a first load or a reset.
     */
    var p:Int=1

    /**
     * Sent with every request and replaced as a whole when the filter changes.
     */
    var params:List<Pair<String,Any>> = emptyList()

    override fun loadDatas(arr: ArrayList<subject>) {
        // The path carries page and page size, e.g. url/1/PAGELIMIT.
        Fuel.get(
            url + "/1/" + AppConfig.PAGELIMIT,params
        ).response(object : ResponseDeserializable<res_subject> {
            override fun deserialize(reader: Reader): res_subject {
                val gson = Gson()
                return gson.fromJson(reader, object : TypeToken<res_subject>() {}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.get()
                    // A parsed body can still report failure through status; only 200 counts as
                    // success.
                    if (res.status == 200) {
                        itemView?.loadSuccess(res.data,true)
                        // After this, loadMore continues from page 2.
                        p=1
                    } else {
                        itemView?.onError(res.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    // Host lookup failures, typical when offline, map to a localized message;
                    // other errors show their message, or the exception text when it has none.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true ){
                        itemView?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    } else {
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<subject>) {
            // Example: with p=3 this requests url/4/PAGELIMIT.
            Fuel.get(
                url + "/" + (p+1) + "/" + AppConfig.PAGELIMIT,params
            ).response(object : ResponseDeserializable<res_subject> {
                override fun deserialize(reader: Reader): res_subject {
                    val gson = Gson()
                    return gson.fromJson(reader, object : TypeToken<res_subject>() {}.type)
                }
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val res = result.get()
                        if (res.status == 200) {
                            itemView?.loadMore(res.data)
                            // p advances only here, so after an error or a non-200 status the next
                            // loadMore asks for the same page again.
                            p+=1
                        } else {
                            itemView?.onError(res.msg)
                        }
                    }
                    is Result.Failure -> {
                        val ex = result.error
                        if (ex.localizedMessage?.contains("Unable to resolve host") == true ){
                            itemView?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        } else {
                            itemView?.onError(ex.localizedMessage ?: ex.toString())
                        }
                    }
                }
            }
    }

    /**
     * Later callbacks then do nothing, since every view call goes through ?.
     */
    override fun destoryView() {
        if (itemView!=null){
            itemView=null
        }
    }
}
