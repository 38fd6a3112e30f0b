/*
 * A Gson-based Fuel deserializer that reads a response body as res_chanage, using the type
 * captured by OnClickResponseType.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanage

class OnClickDeserializer(private val gson: Gson): ResponseDeserializable<res_chanage> {
    override fun deserialize(reader: Reader): res_chanage = gson.fromJson(reader, OnClickResponseType().type)
}
