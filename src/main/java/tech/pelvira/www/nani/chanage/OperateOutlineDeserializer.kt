/*
 * Fuel deserializer that parses a response body as JSON into res_general using the given Gson and
 * OperateOutlineType.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class OperateOutlineDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
  override fun deserialize(reader: Reader): res_general? {

    return gson.fromJson(reader, OperateOutlineType().type)
  }
}
