/*
 * Parses a Fuel response body as res_chanage with Gson; the nullable cast lets an empty body come
 * back as null instead of throwing.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanage

class ShuominResponseDeserializer: ResponseDeserializable<res_chanage> {
    override fun deserialize(reader: Reader) = Gson().fromJson(reader, object: TypeToken<res_chanage>() {}.type) as res_chanage?
}
