/*
 * Sends the live room's canQiangmai switch setting to the server when the switch is clicked, then
 * brings the switch in line with the reply. The switch is disabled first. A POST then carries
 * activity.chanageId and is_qiang, which is 1 when the switch is checked and 0 otherwise. The
 * callback shows a tip. On a non-200 status or a request failure it also inverts the switch back,
 * and in every case it re-enables the switch.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.view.View
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.kyleduo.switchbutton.SwitchButton
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.GeneralDeserializer
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.TipView

class CanQiangmaiClickListener(val activity: ZhiboActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        // Disabling the switch stops another click from sending a second request while this one is
        // in flight.
        activity.findViewById<SwitchButton>(R.id.canQiangmai).run {
            isEnabled = false
        }
        Fuel.post(
                UrlList.CHANAGE + "/canQiangmai",
                listOf("chanageId" to activity.chanageId, "is_qiang" to if(activity.findViewById<SwitchButton>(R.id.canQiangmai).isChecked) 1 else 0)
        ).response(GeneralDeserializer(Gson())) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val data = result.value
                    // Only status 200 counts as success; any other status shows the server's msg
                    // and takes the undo branch.
                    if(data.status == 200){
                        TipView.instance?.show("设置成功")

                    }else{
                        // 设置失败，开关恢复原状态
                        activity.findViewById<SwitchButton>(R.id.canQiangmai).isChecked = !activity.findViewById<SwitchButton>(R.id.canQiangmai).isChecked
                        TipView.instance?.show(data.msg, 1)
                    }
                }
                is Result.Failure -> {
                    //错误
                    val data = result.error
                    activity.findViewById<SwitchButton>(R.id.canQiangmai).isChecked = !activity.findViewById<SwitchButton>(R.id.canQiangmai).isChecked
                    TipView.instance?.show("服务器开小差啦")

                }
            }
            // This runs after both branches, so the switch is usable again whatever the outcome.
            activity.findViewById<SwitchButton>(R.id.canQiangmai).run {
                isEnabled = true
            }
        }


    }
}
