/*
 * Sends a PUT that flips the follow state of the item with the given id and reports the result to
 * a weakly held callback. The body is parsed into res_general. Status 200 shows a tip and calls
 * onSuccess; any other status, or a request failure, calls onFail with a message. The weak
 * reference lets the callback's owner be collected while the request is in flight.
 */
package tech.pelvira.www.nani.ui.fragments.home.quanzi

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class FocusOrNotQuanPresenter(val delegate: WeakReference<presenterRe>) {

    fun submit(id: Int, isFocus: Int) {
        //因为如果传过来的num>0 说明他可以取关
        val gson = Gson()
        // A positive isFocus sends status=0; zero or a negative value sends status=1.
        Fuel.put("/quanzi/focus?status=${if (isFocus > 0) 0 else 1}&id=$id")
                .response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general? =
                            gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                }) { _, _, result ->
                    result.success {
                        val resGeneral = result.get()
                        //是否成功
                        if (resGeneral.status == 200) {
                            //调整后的tip
                            util.showTip(if (isFocus > 0) "取关成功" else "关注成功")
                            delegate.get()?.onSuccess()
                        } else delegate.get()?.onFail(resGeneral.msg)
                    }
                    result.failure {
                        delegate.get()?.onFail(it.message ?: it.toString())
                    }
                    // Runs for both outcomes, after onSuccess or onFail.
                    delegate.get()?.onFinnally()
                }
    }

}
