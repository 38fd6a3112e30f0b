/*
 * Lets a request parse its body into res_general by passing the reader and
 * GoJoinGeneralResponseType's type to Gson.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class GoJoinGeneralDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(reader, GoJoinGeneralResponseType().type)
    }
}
