/*
 * When an item is clicked, posts the activity's chanageId to /deletePersonalYuyue. The body goes
 * to ModifyDeleteDeserializer and the outcome to ModifyDeleteCallback.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson

import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.intl.OnItemClickListener

internal class ModifyItemClickListener(private val activity: PersonalChannelActivity) :
    OnItemClickListener {
    override fun onclick(text: String, pos: Int) {
           // chanageId is read at click time, so the request carries the activity's current value.
           Fuel.post(
               "/deletePersonalYuyue",
               listOf("chanageId" to activity.chanageId)
           ).response(
               ModifyDeleteDeserializer(Gson()),
               ModifyDeleteCallback(activity)
           )
    }
}
