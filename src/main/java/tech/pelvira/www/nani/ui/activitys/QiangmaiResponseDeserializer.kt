/*
 * Parses a Fuel response body as a res_general with Gson; the nullable cast lets an empty or
 * JSON-null body yield null.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class QiangmaiResponseDeserializer: ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader) = Gson().fromJson(reader, object: TypeToken<res_general>() {}.type) as res_general?
}
