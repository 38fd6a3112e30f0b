/*
 * Asks the server to stop the current item when the dialog button is clicked, by sending a PUT to
 * the CHANAGE path with /stop/ and the activity's subData id appended.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class StartChanageStopListener(private val activity: ZhiboActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The id is read from activity.subData when the button is clicked.
        Fuel.put("${UrlList.CHANAGE}/stop/${activity.subData.id}")
                .response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader) = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                }) { req, res, result ->
                    val startBtn = activity.findViewById<MyTextView>(R.id.startBtn)
                    // The start button is enabled again on every outcome. Only a parsed body with
                    // a status other than 200 shows its msg, while a failed request shows no tip.
                    startBtn.isEnabled = true
                    result.success {
                        if (it.status != 200) {
                            TipView.instance?.show(it.msg, 1)
                        }
                    }
                }
    }
}
