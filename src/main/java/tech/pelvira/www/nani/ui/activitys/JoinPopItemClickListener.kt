/*
 * Handles taps on a bottom-sheet menu in ChanageChatActivity by matching the tapped label. One
 * label posts a join request with the current chanageId and chooseType. The other opens
 * BaseReturnActivity for a result. Whatever the label, the sheet is dismissed afterwards.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.Intent
import android.widget.Toast
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList

class JoinPopItemClickListener(private val activity : ChanageChatActivity) : OnItemClickListener {
    override fun onclick(text:String,index: Int) {
        when(text) {
            "加入" -> {
                // The post is asynchronous, so the sheet below is dismissed before this response
                // arrives.
                Fuel.post(UrlList.JOINCHANAGE,listOf(  "chanageId" to  activity.chanageId,
                                                             "type" to  activity.chooseType
                                )).response(object: ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader) =
                            Gson().fromJson(reader, object: TypeToken<res_general>() {}.type) as res_general?
                }) { _,_,it ->
                    it.success {
                        // Only a parsed body with a non-200 status shows its message; transport or
                        // parse failures show nothing.
                        val data  = it
                        if(data.status != 200) {
                            val toast=  Toast.makeText(activity,data.msg,Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
            }
            "设置角色" -> {
                val intent = Intent(activity,BaseReturnActivity::class.java)
                intent.putExtra("type","邀请参与")
                intent.putExtra("limit",1)
                // Request code 30 identifies this launch when its result comes back to the
                // activity.
                activity.startActivityForResult(intent,30)
            }
        }
        // Runs for any label, including one that matches neither branch.
        activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
    }
}
