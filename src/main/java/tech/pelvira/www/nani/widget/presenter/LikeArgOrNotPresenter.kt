/*
 * Sends a like or participate change to the server with Fuel and reports the outcome to a weakly
 * held presenterRe: onSuccess for a parsed status of 200, onFail with the response msg otherwise,
 * then onFinnally. Callbacks are skipped once the delegate has been collected.
 */
package tech.pelvira.www.nani.widget.presenter

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.success
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.net.res_general

class LikeArgOrNotPresenter(val delegate: WeakReference<presenterRe>) {

    //  参与/赞 接口提交，路径末尾为取反后的 isLiked
    fun submit(url :String,isLiked:Int){
        // The value appended to the path is inverted: isLiked 0 posts 1, and any other value posts
        // 0.
        Fuel.post("$url/${if (isLiked == 0) 1 else 0}").responseObject<res_general> { _, _, result ->
            result.success {
                if (result.get().status == 200) {
                    delegate.get()?.onSuccess()
                } else {
                    delegate.get()?.onFail(result.get().msg)
                }
            }
            // This sits outside the success block, so onFinnally also runs when the request or
            // parsing fails and neither other callback fires.
            delegate.get()?.onFinnally()
        }
    }
    //  提交put请求
    fun submitPut(url :String,isLiked:Int){
        // Unlike submit, isLiked is appended unchanged.
        Fuel.put("$url/$isLiked").responseObject<res_general> { _, _, result ->
            result.success {
                if (result.get().status == 200) {
                    delegate.get()?.onSuccess()
                } else {
                    delegate.get()?.onFail(result.get().msg)
                }
            }
            delegate.get()?.onFinnally()
        }
    }
}
