/*
 * Sends a like state to url/<value> and reports the outcome to a weakly held delegate. submit
 * posts the opposite of the given state, while submitPut sends the given value as-is with PUT.
 * onSuccess or onFail is called only when the HTTP request itself succeeds. onFinnally is called
 * after every reply.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.success
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * The delegate is held weakly, so once it is collected get() returns null and every callback is
 * skipped.
 */
class LikeArgOrNotPresenter(val delegate: WeakReference<presenterRe>) {
    fun submit(url: String, isLiked: Int) {
        // posts the toggled state: 0 becomes 1, anything else becomes 0
        val islike = if (isLiked == 0) 1 else 0
        Fuel.post("$url/$islike")
                .responseObject<res_general> { req, res, result ->
                    result.success {
                        val like = result.get()
                        if (like.status == 200) {
                            delegate.get()?.onSuccess()
                        } else {
                            delegate.get()?.onFail(like.msg)
                        }
                    }
                    // This also runs when the request fails, so a network error reaches the
                    // delegate only through onFinnally, never through onFail.
                    delegate.get()?.onFinnally()
                }
    }

    fun submitPut(url: String, isLiked: Int) {
        // Unlike submit, the value is not toggled before sending.
        Fuel.put("$url/$isLiked")
                .responseObject<res_general> { req, res, result ->
                    result.success {
                        val like = result.get()
                        if (like.status == 200) {
                            delegate.get()?.onSuccess()
                        } else {
                            delegate.get()?.onFail(like.msg)
                        }
                    }
                    delegate.get()?.onFinnally()
                }
    }
}
