/*
 * Turns a catch-up response body into res_groupmessage with Gson, using the type token from
 * LostResponseType; getLost uses it.
 */
package tech.pelvira.www.nani.chat.group

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_groupmessage

class LostResponseDeserializer (private val gson: Gson) : ResponseDeserializable<res_groupmessage> {
    override fun deserialize(content: Reader): res_groupmessage? = gson.fromJson(content, LostResponseType().type)
}
