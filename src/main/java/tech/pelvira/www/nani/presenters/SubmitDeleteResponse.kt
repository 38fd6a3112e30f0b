/*
 * Deserializes a delete response body into res_general using the injected Gson instance.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general
import java.io.Reader

class SubmitDeleteResponse(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        // The anonymous TypeToken subclass captures res_general as a runtime Type for Gson.
        val type = object : TypeToken<res_general>() {}.type
        return gson.fromJson(reader, type)
    }
}
