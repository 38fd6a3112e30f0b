package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.chanage.SetStatusResponseType
import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * Reads the response body into res_general with the injected Gson, using the type held by
 * SetStatusResponseType.
 */
class SetStatusResponseDeserializer(private val gson: Gson) :
    ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(reader, SetStatusResponseType().type)
    }
}
