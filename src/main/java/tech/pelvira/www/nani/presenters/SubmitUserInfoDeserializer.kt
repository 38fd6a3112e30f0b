/*
 * Deserializes a user-info response body into res_login using the injected Gson instance.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_login
import java.io.Reader

class SubmitUserInfoDeserializer(private val gson: Gson) : ResponseDeserializable<res_login> {
    override fun deserialize(reader: Reader): res_login {
        // The anonymous TypeToken subclass captures res_login as a runtime Type for Gson.
        val type = object : TypeToken<res_login>() {}.type
        return gson.fromJson(reader, type)
    }
}
