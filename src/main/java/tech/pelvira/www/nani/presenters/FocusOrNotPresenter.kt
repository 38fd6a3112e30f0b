/*
 * Sends a PUT to follow or unfollow one member and reports the result to a listener held only
 * weakly, so the listener may be gone when the response arrives. onFinnally is called last after
 * every response.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.success
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class FocusOrNotPresenter(val delegate: WeakReference<presenterRe>) {

    fun submit(memberId: Int, isFocus: Int) {
        // A positive isFocus means the member is already followed, so isFocus 1 with memberId 7
        // builds UrlList.FOCUSOUT + "/7".
        val url = if (isFocus > 0) UrlList.FOCUSOUT + "/" + memberId else UrlList.FOCUS + "/" + memberId
        Fuel.put(url).responseObject<res_general> { _, _, result ->
            result.success {
                val result1 = result.get()
                if (result1.status == 200) {
                    util.showTip(if (isFocus > 0) "取关成功" else "关注成功")
                    delegate.get()?.onSuccess()
                } else {
                    delegate.get()?.onFail(result1.msg)
                }
            }
            delegate.get()?.onFinnally()
        }
    }
}
