/*
 * Lets a request parse its body straight into res_chanage by handing the reader and the full type
 * from ChanageResponseType to Gson.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_chanage

class ChanageResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanage> {
    override fun deserialize(reader: Reader): res_chanage {
        return gson.fromJson(reader, ChanageResponseType().type)
    }
}
