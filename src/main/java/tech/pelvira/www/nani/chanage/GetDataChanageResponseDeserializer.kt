/*
 * Turns a Fuel response body into a res_chanage by handing its Reader to the Gson instance given
 * to the constructor.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanage
import java.io.Reader

class GetDataChanageResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanage> {
    /**
     * The TypeToken fixes the result type, and malformed JSON makes Gson throw.
     */
    override fun deserialize(reader: Reader) = gson.fromJson<res_chanage>(reader, object : TypeToken<res_chanage>() {}.type)
}
