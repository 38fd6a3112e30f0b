/*
 * Fuel response deserializer that parses the body with the supplied Gson into res_chanagestatus,
 * using the type from ChanagestatusTypeToken.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

class ChanagestatusDeserializer(private val gson: Gson) : ResponseDeserializable<Any> {
    override fun deserialize(reader: Reader): Any? {
        return gson.fromJson(
            reader,
            ChanagestatusTypeToken().type
        )
    }
}
