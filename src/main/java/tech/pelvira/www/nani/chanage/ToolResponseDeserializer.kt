/*
 * Fuel deserializer that parses a response body into res_general through the given Gson, using
 * ToolResponseType for the target type.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class ToolResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general =
        gson.fromJson(reader, ToolResponseType().type)
}
