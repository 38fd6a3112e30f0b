/*
 * Reads a response body into a res_general by giving the reader to the injected Gson, so the
 * request layer can decode it.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class BuyHDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {

    override fun deserialize(reader: Reader): res_general {
        // The anonymous TypeToken subclass passes res_general as the target type.
        return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
    }
}
