/*
 * Deserializes a response stream into a res_general using the injected Gson and a type token that
 * captures the target type.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class ClickHeadResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(reader, ClickHeadResponseType().type)

    }
}
