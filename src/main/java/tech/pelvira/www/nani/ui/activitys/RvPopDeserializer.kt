/*
 * Parses a response body into res_general with Gson, using RvPopTypeToken for the type.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class RvPopDeserializer:ResponseDeserializable<res_general>{
    override fun deserialize(reader: Reader): res_general? {
        return Gson().fromJson(reader,RvPopTypeToken().type)
    }

}
