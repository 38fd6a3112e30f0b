/*
 * Handles the result of a request that yields res_chanage. On either outcome it first stops the
 * button's loading state. On failure it shows a tip. On success it closes the dialog, and it shows
 * the server's msg when status is not 200.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

/**
 * The button is held through a weak reference and the dialog through a mutable holder, so either
 * may be gone when the response arrives; the null-safe calls below then do nothing.
 */
internal class ChanageOnClickCallback(private val loadingB: WeakReference<LoadingButton>, private val dialog1: Ref.ObjectRef<AlertDialog?>) : (Request, Response, Result<res_chanage, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_chanage, FuelError>) {
        when (result) {
            is Result.Failure -> {
                val ex = result.error
                loadingB.get()?.setLoading(false)
                if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                    //网络可能断开了
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                } else {
                    util.showTip(ex.localizedMessage)
                }
            }
            is Result.Success -> {
                val data = result.get()
                loadingB.get()?.setLoading(false)
                dialog1.element?.dismiss()
                if (data.status != 200) {
                    util.showTip(data.msg)
                }
            }
        }

    }


}
