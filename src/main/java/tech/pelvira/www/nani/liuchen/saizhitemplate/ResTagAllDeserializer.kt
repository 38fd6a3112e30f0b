/*
 * Plugs Gson into Fuel so a response body is parsed straight into a res_tag_all object, using the
 * type from ResTagAllTypeToken.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_tag_all

class ResTagAllDeserializer(private val gson: Gson) : ResponseDeserializable<res_tag_all> {
    override fun deserialize(reader: Reader) = gson.fromJson<res_tag_all>(reader, ResTagAllTypeToken().type)
}
