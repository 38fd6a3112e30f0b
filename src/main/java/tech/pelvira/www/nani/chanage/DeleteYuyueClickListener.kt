/*
 * When an item is clicked, posts a delete request for the activity's current chanageId and passes
 * the parsed res_general reply to ModifyResultHandler. The clicked text and index are ignored.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson

import tech.pelvira.www.nani.intl.OnItemClickListener

class DeleteYuyueClickListener(private val activity: PersonalChannelActivity) : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        val gson = Gson()
        Fuel.post("/deletePersonalYuyue",
                listOf("chanageId" to activity.chanageId)
        ).response(GeneralResponseDeserializer(gson),ModifyResultHandler(activity))
    }
}
