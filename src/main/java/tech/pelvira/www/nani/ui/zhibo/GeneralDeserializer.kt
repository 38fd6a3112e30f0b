/*
 * Parses a response body into res_general with Gson, using the type captured by GeneralTypeToken.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralDeserializer : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general = Gson().fromJson(reader, GeneralTypeToken().type)
}
