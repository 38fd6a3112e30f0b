/*
 * Turns a response body into res_general with the Gson instance it is given, using a TypeToken so
 * the full type reaches fromJson.
 */
package tech.pelvira.www.nani

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class AcceptYaoqingDeserializer(private val gson: Gson)  : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general? {
        return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
    }
}
