/*
 * Lets Fuel turn a response body into res_rank by reading it with the given Gson and the type from
 * RankTypeToken. The result is nullable, as Gson may yield null.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_rank

internal class RankDeserializable(private val gson: Gson) : ResponseDeserializable<res_rank> {
    override fun deserialize(reader: Reader): res_rank? {
        return gson.fromJson(reader, RankTypeToken().type)
    }
    
}
