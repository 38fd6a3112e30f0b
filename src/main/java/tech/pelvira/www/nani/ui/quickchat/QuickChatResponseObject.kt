/*
 * Lets Fuel turn a response body into res_QuickChatMessage by having Gson read it with the generic
 * type held by QuickChatResponseObjectType.
 */
package tech.pelvira.www.nani.ui.quickchat

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_QuickChatMessage

class QuickChatResponseObject : ResponseDeserializable<res_QuickChatMessage> {

    override fun deserialize(reader: Reader): res_QuickChatMessage? {
        return Gson().fromJson(reader, QuickChatResponseObjectType().type)
    }

}
