/*
 * Turns the stop reply's JSON into a res_general through the injected Gson and the type from
 * ResGeneralTypeToken, without looking at its status.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * Reads the reply to ChanageChatStopListener's PUT /chanage/stop/{id}.
 */
class ChanageChatStopDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general = gson.fromJson(reader, ResGeneralTypeToken().type)
}
