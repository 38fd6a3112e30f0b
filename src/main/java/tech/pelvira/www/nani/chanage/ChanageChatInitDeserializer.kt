/*
 * Turns a Fuel response body into a res_general using the Gson instance passed in.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class ChanageChatInitDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {

    override fun deserialize(reader: Reader): res_general {
        // The anonymous TypeToken subclass records res_general's type so Gson can build it from
        // the reader.
        return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
    }
}
