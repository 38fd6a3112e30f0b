/*
 * Click handler bound to one chanagemember: posts to the join-channel URL with the activity's
 * chanageId, type 0 and that member's memberId, then dismisses the bottom sheet.
 */
package tech.pelvira.www.nani.ui.activitys

import android.view.View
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
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList

internal class PopHeadClickListener(private val activity: ChanageChatActivity, private val item: chanagemember): View.OnClickListener{
    override fun onClick(v: View) {
        Fuel.post(UrlList.JOINCHANAGE,listOf(  "chanageId" to  activity.chanageId,
        "type" to  0,
        "memberId" to item.memberId)).response(object: ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader) =
                    Gson().fromJson(reader, object: TypeToken<res_general>() {}.type) as res_general?
        }){req, res, result ->
        result.success {
            // Non-200 statuses surface the server message as a toast; failed requests are silent.
            val data  = result.get()
            if(data.status != 200) {
                val toast=  Toast.makeText(activity,data.msg,Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        }
        // Dismissal is not tied to the response: it happens as soon as the request is queued.
        activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
    }
}
