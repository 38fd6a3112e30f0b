/*
 * Handles the reply to a payment request. On status 200 it closes the dialog and stores the first
 * entry of the given res_chanage as the fragment's subData, with canCome set to 0 and canTui set
 * to 1, then rebuilds the main view. Any other status shows the server message.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

/**
 * 支付请求的回调
 */
internal class GetDataPayCallback(
    private val fragment: MainChanageFragment,
    private val result: Result<res_general, FuelError>,
    private val dialog: AlertDialog,
    private val data: res_chanage
) : Function1<res_general, Unit> {

    override fun invoke(it: res_general) {
        fragment.activity
        // The status comes from the result passed to the constructor, not from the invoke
        // argument. get() throws if that result is a failure.
        val data2: res_general = result.get()
        if (data2.status == 200) {
            dialog.dismiss()
            val sub = data.data[0]
            fragment.subData = sub
            fragment.subData.canCome = 0
            fragment.subData.canTui = 1
            // 然后更新数据
            util.showTip("支付成功")
            fragment.initMainView()
        } else {
            util.showTip(data2.msg, 1)
        }
    }
}
