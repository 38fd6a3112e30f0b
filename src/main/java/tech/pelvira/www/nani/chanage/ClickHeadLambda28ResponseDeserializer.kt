/*
 * Parses a Fuel response body into res_general with the injected Gson, using a TypeToken's Type;
 * Gson returns null for an empty body.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class ClickHeadLambda28ResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {

    override fun deserialize(reader: Reader): res_general? {
        return gson.fromJson(reader, ClickHeadLambda29ResponseType().type)
    }
}
