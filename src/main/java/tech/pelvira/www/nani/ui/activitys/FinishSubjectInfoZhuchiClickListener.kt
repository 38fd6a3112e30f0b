/*
 * Handles taps on the host slot. If zhuchiData already holds a member, it opens that member
 * through popHead. Otherwise it posts a join request with chanageId and type 9 to JOINCHANAGE. The
 * only visible feedback is a toast with the server's msg on a non-200 reply.
 */
package tech.pelvira.www.nani.ui.activitys

import android.view.View
import android.widget.Toast

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList

internal class FinishSubjectInfoZhuchiClickListener(val activity: ChanageChatActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A memberId of 0 is treated as an empty host slot.
        if (activity.zhuchiData.memberId != 0){
            activity.popHead(activity.zhuchiData)
        }else{
            Fuel.post(UrlList.JOINCHANAGE,
                    listOf("chanageId" to activity.chanageId
                            ,"type" to 9
                    ))
                    .response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general = Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                    }){ _, _, result ->
                        result.success {
                            // A 200 reply changes no view or field in this listener, and a
                            // transport failure never reaches this check.
                            if (result.get().status != 200){
                                Toast.makeText(activity,result.get().msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
        }
    }
}
