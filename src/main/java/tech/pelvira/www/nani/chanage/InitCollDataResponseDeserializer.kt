/*
 * Parses a Fuel response body into res_chanagemember with the injected Gson, using a TypeToken's
 * Type; Gson returns null for an empty body.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class InitCollDataResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanagemember> {

    override fun deserialize(reader: Reader): res_chanagemember? {
        return gson.fromJson(reader, InitCollDataResponseType().type)
    }
}
