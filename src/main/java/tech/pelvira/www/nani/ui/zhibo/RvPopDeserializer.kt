/*
 * Parses a Fuel response body into a res_general with Gson, using a TypeToken to give Gson the
 * target type.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class RvPopDeserializer : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader) = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
}
