/*
 * Gives Fuel a deserializer that reads a response body into res_general with the supplied Gson,
 * taking the target type from CaiyongResponseType.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class CaiyongResponseDeserializable(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general= gson.fromJson(reader,CaiyongResponseType().type)
}
