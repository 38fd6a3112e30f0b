/*
 * Fuel deserializer that parses a response body into res_general. It uses the given Gson and the
 * Type captured by ResGeneralTypeToken.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class ResGeneralDeserializer(
    private val gson: Gson
) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(
            reader,
            ResGeneralTypeToken().type
        )
    }
}
