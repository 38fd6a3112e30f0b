/*
 * Reads a response body into a res_chanagestatus by giving the reader to the injected Gson, so the
 * request layer can decode it.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_chanagestatus

class ChanageStatusDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanagestatus> {

    override fun deserialize(reader: Reader): res_chanagestatus {
        // The anonymous TypeToken subclass passes res_chanagestatus as the target type.
        return gson.fromJson(reader, object : TypeToken<res_chanagestatus>() {}.type)
    }
}
