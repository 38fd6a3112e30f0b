/*
 * Turns a response body into res_userinfo by passing the reader to Gson with the type from
 * ResUserinfoTypeToken. getData in PkView uses it.
 */
package tech.pelvira.www.nani.chanage.paipai

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import java.io.Reader

class ResUserinfoDeserializer(private val gson: Gson): ResponseDeserializable<res_userinfo> {
    override fun deserialize(reader: Reader): res_userinfo? = gson.fromJson<res_userinfo>(reader,ResUserinfoTypeToken().type)
}
