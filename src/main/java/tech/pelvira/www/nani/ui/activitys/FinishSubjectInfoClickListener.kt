/*
 * Handles taps on startBtn by sending a PUT for subData.id to the CHANAGE endpoint. The button's
 * text picks the path: "准备" uses the base path and, on status 200, switches the adapter into
 * isZhuchi mode; any other text uses the start path and only refreshes the adapter. A non-200
 * status shows the server's msg as a toast.
 */
package tech.pelvira.www.nani.ui.activitys

import android.view.View
import android.widget.TextView
import android.widget.Toast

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

internal class FinishSubjectInfoClickListener(val activity: ChanageChatActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Disabled before the request to block repeated taps; each response callback re-enables
        // it, whether or not the request succeeded.
        activity.findViewById<TextView>(R.id.startBtn).isEnabled = false
        // Any text other than exactly "准备" takes the start branch below.
        if (activity.findViewById<TextView>(R.id.startBtn).text=="准备"){
            Fuel.put("${UrlList.CHANAGE}/${activity.subData.id}")
                    .response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general = Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                    }) { req, res, result ->
                        activity.findViewById<TextView>(R.id.startBtn).isEnabled = true
                        // A network or parse failure skips this block, so no refresh or toast
                        // happens.
                        result.success {
                            if (result.get().status == 200) {
                                // Set before notifyDataSetChanged so the rebound rows see the new
                                // mode.
                                activity.adapter.isZhuchi=true
                                activity.adapter.notifyDataSetChanged()
                            } else {
                                Toast.makeText(activity, result.get().msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
        }else{
            // The start variant differs only in its path and in leaving isZhuchi untouched.
            Fuel.put("${UrlList.CHANAGE}/start/${activity.subData.id}")
                    .response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general = Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                    }) { req, res, result ->
                        activity.findViewById<TextView>(R.id.startBtn).isEnabled = true
                        result.success {
                            if (result.get().status == 200) {
                                activity.adapter.notifyDataSetChanged()
                            } else {
                                Toast.makeText(activity, result.get().msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
        }
    }
}
