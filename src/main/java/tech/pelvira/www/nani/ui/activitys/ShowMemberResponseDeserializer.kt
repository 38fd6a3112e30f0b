/*
 * Parses a response body into res_general with the injected Gson, for use as a Fuel
 * ResponseDeserializable.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general
import java.io.Reader

class ShowMemberResponseDeserializer(
        private val gson: Gson
) : ResponseDeserializable<res_general> {
    /**
     * The TypeToken supplies the full Type, which for this non-generic class is res_general
     * itself.
     */
    override fun deserialize(reader: Reader): res_general =
            gson.fromJson<res_general>(
                    reader, object : TypeToken<res_general>() {}.type
            )
}
