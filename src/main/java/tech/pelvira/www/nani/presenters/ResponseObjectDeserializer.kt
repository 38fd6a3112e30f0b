/*
 * Fuel deserializer that reads the response body into res_general with Gson.
 * NewVideoResGeneralTypeToken supplies the target type.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class ResponseObjectDeserializer(private val gson:Gson):ResponseDeserializable<res_general>{
    override fun deserialize(reader: Reader): res_general? {
        return gson.fromJson(reader,NewVideoResGeneralTypeToken().type)
    }
}
