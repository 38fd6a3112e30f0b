/*
 * Lets Fuel turn a response body into res_rank by parsing it with the given Gson and the type from
 * ShowRankTypeToken.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_rank

class ShowRankDeserializer(private val gson: Gson) : ResponseDeserializable<res_rank> {
    override fun deserialize(reader: Reader): res_rank? {
        return gson.fromJson<res_rank>(reader, ShowRankTypeToken().type)
    }
}
