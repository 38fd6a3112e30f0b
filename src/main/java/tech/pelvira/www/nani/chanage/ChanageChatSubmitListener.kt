/*
 * Answers a dialog click by posting the activity's chanageId to the JIASHI endpoint and updating
 * the local jiashi card count. The addTime button is disabled while the request runs and turned
 * back on at the start of the callback, whatever the outcome. A status of 200 uses up one card,
 * and any other status shows the server's message. Transport failures show a network tip for
 * host-resolution errors and a generic server tip otherwise.
 */
package tech.pelvira.www.nani.chanage

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class ChanageChatSubmitListener(private val activity: ChanageChatActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Button stays disabled until the request has finished
        activity.binding.addTime.isEnabled = false
        Fuel
                .post(UrlList.JIASHI, listOf("chanageId" to activity.chanageId))
                .response(object : ResponseDeserializable<res_general> {
                    // A fresh Gson is made for each click, since the deserializer object is built
                    // anew on each request.
                    val gson = Gson()
                    override fun deserialize(reader: Reader): res_general {
                        return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                    }
                }) { req, res, result ->
                    activity.binding.addTime.isEnabled = true
                    // Runs only when the body was decoded, so result.get() here returns that same
                    // value and does not throw.
                    result.success {
                        val r = result.get()
                        if (r.status == 200) {
                            // One jiashi card has been used up
                            if (activity.mainChanage.subData.jiashi_cards > 0) {
                                activity.mainChanage.subData.jiashi_cards--
                            }
                        } else {
                            util.showTip(r.msg, 1)
                        }
                    }
                    // Runs for network or decoding errors; the server's own msg is not shown on
                    // this path.
                    result.failure {
                        val errorMsg = it.localizedMessage ?: it.toString()
                        if (errorMsg.contains("Unable to resolve host"))
                            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
                        else {
                            util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), 1)
                        }
                    }

                }
    }
}
