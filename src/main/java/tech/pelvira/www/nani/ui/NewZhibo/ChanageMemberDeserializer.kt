/*
 * Turns a Fuel response body into res_chanagemember by handing the reader to the injected Gson,
 * using the type from ChanageMemberTypeToken.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class ChanageMemberDeserializer(private val gson: Gson) :
    ResponseDeserializable<res_chanagemember> {
    override fun deserialize(reader: Reader): res_chanagemember{
        return gson.fromJson(reader, ChanageMemberTypeToken().type)
    }
}
