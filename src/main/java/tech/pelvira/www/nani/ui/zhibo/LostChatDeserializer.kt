/*
 * Lets Fuel turn a response body into res_chanage by parsing the reader with a new Gson instance
 * and a TypeToken for that class.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanage

internal class LostChatDeserializer : ResponseDeserializable<res_chanage> {
    override fun deserialize(reader: Reader) = Gson().fromJson<res_chanage>(reader, object: TypeToken<res_chanage>() {}.type)
}
