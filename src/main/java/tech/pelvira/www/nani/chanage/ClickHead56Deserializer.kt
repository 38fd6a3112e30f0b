/*
 * Parses a Fuel response body into a res_general using the Gson instance given to the constructor.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general
import java.io.Reader

class ClickHead56Deserializer(private val gson: Gson) : ResponseDeserializable<res_general> {

    override fun deserialize(reader: Reader): res_general? {

        // The anonymous TypeToken carries the type, and an empty body yields null.
        return gson.fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)

    }
}
