/*
 * Parses a response body into res_general with the injected Gson, using GoJoinResponseType1 to
 * supply the full generic type.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class GoJoinDeserializer1(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson<res_general>(reader, GoJoinResponseType1().type)
    }
}
