/*
 * Lets Fuel turn a response body into res_general by reading it with the injected Gson and the
 * Type from ZhuchiResponseTypeToken.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class ZhuchiResponseDeserializer(private val gson:Gson): ResponseDeserializable<res_general>{
    override fun deserialize(reader: Reader) = gson.fromJson<res_general>(reader, ZhuchiResponseTypeToken().type)
}
