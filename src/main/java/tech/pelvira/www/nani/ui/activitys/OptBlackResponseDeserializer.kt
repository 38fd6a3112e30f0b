/*
 * Lets Fuel turn a response body into res_general by parsing the stream with the supplied Gson
 * instance.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general
import java.io.Reader

class OptBlackResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    /**
     * An empty body gives null, which the nullable return type allows.
     */
    override fun deserialize(reader: Reader): res_general? =
            gson.fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
}
