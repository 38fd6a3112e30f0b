package tech.pelvira.www.nani.ui.fragments.msg

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_groupmessage

class LostResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_groupmessage> {
    override fun deserialize(reader: Reader): res_groupmessage? {
        // The type comes from the token subclass so Gson builds res_groupmessage.
        val type = LostResponseTypeToken().type
        // Returns null when the body is empty.
        return gson.fromJson(reader, type)
    }
}
