/*
 * Lets Fuel turn a response body into res_general by reading it with Gson against the
 * OperateToolResponseType token.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class OperateToolDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader) = gson.fromJson<res_general>(reader, OperateToolResponseType().type)
}
