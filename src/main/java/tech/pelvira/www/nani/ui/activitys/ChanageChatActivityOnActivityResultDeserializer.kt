/*
 * Turns a Fuel response body into res_general by reading the JSON with a new Gson and the type
 * held by ChanageChatActivityOnActivityResultTypeToken.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class ChanageChatActivityOnActivityResultDeserializer : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return Gson().fromJson(reader, ChanageChatActivityOnActivityResultTypeToken().type)
    }
}
