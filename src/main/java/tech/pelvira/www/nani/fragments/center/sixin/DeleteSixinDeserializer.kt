/*
 * Parses the delete response body into res_general with Gson for Fuel, taking the generic type
 * from DeleteSixinDeserializerType.
 */
package tech.pelvira.www.nani.fragments.center.sixin

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import tech.pelvira.www.nani.models.urls.net.res_general
import java.io.Reader

class DeleteSixinDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader) = gson.fromJson<res_general>(reader, DeleteSixinDeserializerType().type)
}
