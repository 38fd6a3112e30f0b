/*
 * Lets Fuel turn a response body into a res_general by handing the body reader straight to the
 * injected Gson instance.
 */
package tech.pelvira.www.nani.publish.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

// Gson-based deserializer for res_general responses
class GsonResponseDeserializer(private val gson: Gson): ResponseDeserializable<res_general> {
    /**
     * The anonymous TypeToken subclass supplies the res_general type to Gson, and any null parse
     * result is passed on unchanged.
     */
    override fun deserialize(reader: Reader): res_general? =
            gson.fromJson(reader, object : com.google.gson.reflect.TypeToken<res_general>() {}.type)
}
