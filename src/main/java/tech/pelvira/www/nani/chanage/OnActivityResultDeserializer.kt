/*
 * A Gson-based Fuel deserializer that reads a response body as res_general, using the type
 * captured by OnActivityResultResponseType.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class OnActivityResultDeserializer(private val gson: Gson): ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general = gson.fromJson(reader, OnActivityResultResponseType().type)
}
