/*
 * Wraps a Fuel result as a callback that shows a success tip on status 200 and otherwise the msg
 * with argument 1.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class SaishiResultHandler(private val result: Result<res_general, FuelError>):(res_general)->Unit {
  override fun invoke(res: res_general) {
    // Status and msg are read through result.get() on the wrapped result, not from the res
    // argument.
    if (result.get().status == 200) util.showTip("操作成功") else util.showTip(result.get().msg, 1)
  }
}
