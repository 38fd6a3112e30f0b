/*
 * Reads a response body into res_general with the given Gson; the listeners here hand it to Fuel's
 * response call to get their parsed reply.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class SaishiDeserializer(private val gson:Gson):ResponseDeserializable<res_general> {
  override fun deserialize(reader: Reader): res_general?
  = gson.fromJson<res_general>(reader,object:TypeToken<res_general>(){}.type)
}
