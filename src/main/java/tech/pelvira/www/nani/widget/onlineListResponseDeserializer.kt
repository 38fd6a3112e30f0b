/*
 * Lets Fuel turn a response body into a res_useronline by parsing it with the given Gson and the
 * type captured in onlineListResponseTypeToken.
 */
package tech.pelvira.www.nani.widget

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_useronline

class onlineListResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_useronline> {
    override fun deserialize(reader: Reader) = gson.fromJson<res_useronline>(reader, onlineListResponseTypeToken().type)

}
