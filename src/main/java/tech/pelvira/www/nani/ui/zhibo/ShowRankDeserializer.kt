/*
 * Parses a response body into res_rank with Gson, using a TypeToken so Fuel gets a typed object.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_rank

class ShowRankDeserializer : ResponseDeserializable<res_rank> {
    override fun deserialize(reader: Reader) = Gson().fromJson<res_rank>(reader, object : TypeToken<res_rank>() {}.type)
}
