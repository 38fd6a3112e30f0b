/*
 * Fetches pages of subject items over HTTP with Fuel, parses the JSON with Gson into res_subject,
 * and hands the list or an error message to the attached view. loadDatas always requests page 1
 * and resets p to 1, while loadMore requests page p + 1 and advances p only after a status-200
 * reply, so p tracks the last page delivered. params go with every request and must be set before
 * a load.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_subject
import java.io.Reader

class SubjectPresenter(var itemView: BaseView<List<subject>>?, val url: String) :BaseListPresenter<subject> {

    /**
     * The JvmName annotation renames the generated setter so it does not clash on the JVM with the
     * explicit setP(Int), which has the same signature.
     */
    @set:JvmName("pValue")
    var p = 1
    fun setP(p: Int) { this.p = p }
    @set:JvmName("paramsValue")
    var params = listOf<Pair<String, Any?>>()

    fun setParams(params: List<Pair<String, Any?>>) {
        this.params = params
    }

    override fun loadDatas(arr: ArrayList<subject>) {
        val gson = Gson()
        // The path is url plus "/1/" plus the page limit, so a refresh always starts from the
        // first page regardless of p.
        Fuel.get(url + "/1/"+AppConfig.PAGELIMIT, params)
                .response(object : ResponseDeserializable<res_subject> {
                    override fun deserialize(reader: Reader): res_subject? = gson.fromJson(reader, object : TypeToken<res_subject>() {}.type)
                }) { _, _, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            // A host-resolution failure is reported with a fixed offline message.
                            // Any other failure shows the exception message, or its toString when
                            // the message is null.
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                itemView?.onError("网络可能断开了")
                            } else {
                                itemView?.onError(ex.localizedMessage ?: ex.toString())
                            }
                        }
                        is Result.Success -> {
                            val datas = result.get()
                            // Status is checked in the body, so a successful HTTP reply can still
                            // end in onError with the server's msg.
                            if (datas.status == 200) {
                                itemView?.loadSuccess(datas.data, true)
                                p = 1
                            } else {
                                itemView?.onError(datas.msg)
                            }
                        }
                    }
                }
    }

    override fun loadMore(arr: ArrayList<subject>) {
        val gson = Gson()
        // With p = 3 this requests page 4, and p becomes 4 only on success. A failure leaves p
        // unchanged so the same page is retried.
        Fuel.get(url +"/"+ ((p + 1))+"/"+AppConfig.PAGELIMIT, params)
                .response(object : ResponseDeserializable<res_subject> {
                    override fun deserialize(reader: Reader): res_subject? = gson.fromJson(reader, object : TypeToken<res_subject>() {}.type)
                }) { _, _, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                itemView?.onError("网络可能断开了")
                            } else {
                                itemView?.onError(ex.localizedMessage ?: ex.toString())
                            }
                        }
                        is Result.Success -> {
                            val datas = result.get()
                            if (datas.status == 200) {
                                itemView?.loadMore(datas.data)
                                p += 1
                            } else {
                                itemView?.onError(datas.msg)
                            }
                        }
                    }
                }
    }


    /**
     * After this, the itemView?. calls in pending callbacks do nothing.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
