/*
 * Answers a dialog click by sending a PUT to the chanage stop endpoint for the activity's current
 * sub-data id.
 */
package tech.pelvira.www.nani.chanage

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import tech.pelvira.www.nani.UrlList

class ChanageChatStopListener(private val activity: ChanageChatActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val url = UrlList.CHANAGE + "/stop/" + activity.mainChanage.subData.id
        // The reply is decoded by ChanageChatStopDeserializer and passed to ChanageChatStopHandler
        // together with the activity.
        Fuel.put(url).response(ChanageChatStopDeserializer(Gson()), ChanageChatStopHandler(activity))
    }
}
