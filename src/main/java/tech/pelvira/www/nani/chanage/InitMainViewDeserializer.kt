/*
 * Turns a Fuel response body into a res_general by handing the reader to the injected Gson, using
 * the type captured by InitMainViewTypeToken.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class InitMainViewDeserializer(private val gson: Gson) :
    ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader) =
        gson.fromJson<res_general>(
            reader,
            InitMainViewTypeToken().type
        )
}
