/*
 * Lets Fuel read a response body into res_chanage, using the injected Gson and the type captured
 * by ModifyTResponseTypeToken.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanage

class ModifyTResponseDeserializer(private val gson: Gson) :
    ResponseDeserializable<res_chanage> {
    override fun deserialize(reader: Reader): res_chanage {
        return gson.fromJson(reader, ModifyTResponseTypeToken().type)
    }
}
