/*
 * Handles taps on the canFayan switch by posting the speaking setting and then matching the switch
 * to the reply. The switch is disabled while the request runs. It is flipped back on a non-200
 * status or a transport failure, and it is re-enabled in every case.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.view.View
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.kyleduo.switchbutton.SwitchButton
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.TipView

internal class CanFayanClickListener(private val activity: ZhiboActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The posted is_show is 1 when this switch is unchecked at tap time and 0 when it is
        // checked.
        val button = activity.findViewById<SwitchButton>(R.id.canFayan)

        // This stops a second tap from starting another request while one is still pending.
        button.isEnabled = false
        // Send the new speaking setting; the switch is reverted if the request fails
        Fuel.post(
                UrlList.CHANAGE + "/canFayan",
                listOf("chanageId" to activity.chanageId, "is_show" to if (!activity.findViewById<SwitchButton>(R.id.canFayan).isChecked)  1  else 0)).responseObject<res_general> { request, response, result ->
            when(result){
                is Result.Success -> {
                    val v1 = result.value
                    if (v1.status == 200) {
                        TipView.instance?.show("设置成功" )
                    } else {
                        // Inverting the current checked state reverts the switch. For example,
                        // checked becomes unchecked again.
                        activity.findViewById<SwitchButton>(R.id.canFayan).isChecked = !activity.findViewById<SwitchButton>(R.id.canFayan).isChecked
                        TipView.instance?.show(v1.msg , 1)
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    activity.findViewById<SwitchButton>(R.id.canFayan).isChecked = !activity.findViewById<SwitchButton>(R.id.canFayan).isChecked
                    TipView.instance?.show("服务器开小差啦"  )
                }
            }

            // This runs after both outcomes, so the switch never stays disabled once a reply or
            // error arrives.
            activity.findViewById<SwitchButton>(R.id.canFayan).isEnabled = true

        }
    }
}
