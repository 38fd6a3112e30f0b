/*
 * Posts a form once the content text is ready: the text received by onFinish replaces each
 * "content" field, and the JSON reply is read into res_general. A status of 200 sends the reply's
 * id and message to the delegate's onSuccess, while any other status or transport error goes to
 * onFail. onFinnally is called after either outcome, and every call is skipped if the delegate
 * reference returns null.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.intl.OnReturnStringListener
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_general

@Suppress("UNCHECKED_CAST")
class SubmitWithArtImgsListener(val params:List<Pair<String,Any?>>,val url:String,val presenter:SubmitPresenter): OnReturnStringListener {
    override fun onFinish(str: String) {
        var paramsNew: MutableList<Pair<String, Any?>> = ArrayList()
        // Builds a fresh list, so the caller's params stay unchanged and field order is kept; if
        // there is no "content" key, the text is not sent.
        params.forEach { (k, v) -> if (k == "content") paramsNew.add(Pair(k, str)) else paramsNew.add(Pair(k, v)) }

        val gson = Gson()
        Fuel.post(url, paramsNew).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? =
                gson.fromJson(
                    reader,
                    object: TypeToken<res_general>(){}.type
                )

        }) { request, response, result ->

            result.success {
                val res = result.get()
                when(res.status){
                    200-> presenter.delegate.get()?.onSuccess(returnData(res.id,res.msg))
                    else->presenter.delegate.get()?.onFail(res.msg)
                }
            }

            result.failure {
                // A failed host lookup is recognised only by its message text and reported as a
                // lost network; any other error gets a general server message.
                if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                    //无法解析主机，网络异常
                    presenter.delegate.get()?.onFail(
                        "网络可能断开了"
                    )
                } else {
                    presenter.delegate.get()?.onFail("服务器开小差了")
                }

            }

            presenter.delegate.get()?.onFinnally()
        }
    }
}
