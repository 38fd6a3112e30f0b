/*
 * Sends the memo visibility switch's new state to the server on click and reverts the switch if
 * the change is not saved. The switch is disabled while the POST runs and enabled again at the end
 * of the callback, so another click cannot start a second request before the first one finishes.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.view.View
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kyleduo.switchbutton.SwitchButton
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.TipView

internal class ShowMemoClickListener(private val activity: ZhiboActivity, private val switchB: SwitchButton) : View.OnClickListener {

    override fun onClick(v: View?) {
        switchB.isEnabled = false
        // isShow is 1 when the switch is checked and 0 otherwise, and chanageId is read from the
        // activity at click time.
        Fuel.post(UrlList.ISSHOWMEMO, listOf("chanageId" to activity.chanageId, "isShow" to if (switchB.isChecked) 1 else 0))
                .response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader) = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                }) { req, res, result ->
                    when (result) {
                        is Result.Success -> {
                            val data: res_general = result.value
                            // Only status 200 counts as saved and shows a fixed success tip.
                            if (data.status == 200) {
                                TipView.instance?.show("设置成功")
                            } else {
                                // the setting was not saved, so flip the switch back
                                switchB.isChecked = !switchB.isChecked
                                TipView.instance?.show(data.msg, 1)
                            }
                        }
                        is Result.Failure -> {
                            result.error
                            // A network or parse failure also flips the switch back, then shows a
                            // fixed tip instead of a server message.
                            switchB.isChecked = !switchB.isChecked
                            TipView.instance?.show("服务器开小差啦")
                        }
                    }
                    // Placed after both branches, so the switch is enabled again on every outcome.
                    switchB.isEnabled = true
                }
    }

}
