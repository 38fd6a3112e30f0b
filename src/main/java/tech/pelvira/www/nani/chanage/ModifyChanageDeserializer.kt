/*
 * Fuel deserializer that reads a response body as JSON into res_chanage with the given Gson, using
 * ModifyChanageType to supply the type.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanage

class ModifyChanageDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanage> {

  override fun deserialize(reader: Reader): res_chanage? {

    return gson.fromJson(reader,
      ModifyChanageType().type)
  }
}
