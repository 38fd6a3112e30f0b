/*
 * Lets Fuel turn a response body into res_userinfo by reading it through the given Gson with the
 * type from ResUserinfoTypeToken.
 */
package tech.pelvira.www.nani.center

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_userinfo

class ResponseObjectDeserializer(private val gson: Gson) : ResponseDeserializable<res_userinfo> {
    override fun deserialize(reader: Reader): res_userinfo? {
        return gson.fromJson<res_userinfo>(reader, ResUserinfoTypeToken().type)
    }
}
