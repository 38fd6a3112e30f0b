/*
 * Parses a Fuel response body into res_chanagestatus with the injected Gson, using
 * ChanageStatusTypeToken to supply the target type.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_chanagestatus

internal class ChanageStatusDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanagestatus> {
    override fun deserialize(reader: Reader): res_chanagestatus? =
        gson.fromJson(reader, ChanageStatusTypeToken().type)
}
