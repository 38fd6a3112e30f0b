/*
 * Sends an accept request for a notice with type 0 when a dialog button is clicked. Gson reads the
 * JSON reply into res_general. On status 200 a fixed tip is shown; on any other status the
 * server's msg is shown for a long duration. A failed request shows nothing, because only the
 * success branch is handled.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface
import android.widget.Toast
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.datamodel.notice
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class AcceptYaoqingListener(private val itemBean: notice) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Fuel.post( "/acceptYaoqing", listOf(
                "id" to itemBean.id,
                "type" to 0
        )).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general {
                return Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }
        }) { _, _, result ->
            result.success {
                // result.get() cannot throw here, because this block runs only when result is a
                // success.
                val res = result.get()
                if (res.status == 200) {
                    util.showTip("操作成功")
                } else {
                    util.showTip(res.msg, Toast.LENGTH_LONG)
                }

            }
        }

    }


}
