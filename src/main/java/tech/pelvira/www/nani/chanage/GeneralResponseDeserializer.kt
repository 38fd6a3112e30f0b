/*
 * Lets Fuel turn a response body into res_general by reading it with Gson, with
 * GeneralResponseType supplying the target type.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralResponseDeserializer(private val gson: Gson) :
    ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(reader, GeneralResponseType().type)
    }
}
