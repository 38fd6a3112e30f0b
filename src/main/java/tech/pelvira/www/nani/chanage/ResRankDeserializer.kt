/*
 * Lets Fuel turn a response body into res_rank by passing the reader to the given Gson, using the
 * type captured by ResRankTypeToken.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_rank

class ResRankDeserializer(private val gson: Gson) : ResponseDeserializable<res_rank> {
    override fun deserialize(reader: Reader): res_rank =
            gson.fromJson(reader, ResRankTypeToken().type)
}
