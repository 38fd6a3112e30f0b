/*
 * Gives Fuel a deserializer that parses response bodies into res_general through the injected
 * Gson.
 */
package tech.pelvira.www.nani.widget

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class UpdateMusicDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(reader,ResGeneralType().type)
    }
    /**
     * Subclassing TypeToken preserves res_general as a runtime Type, which fromJson needs for its
     * reflected target.
     */
    internal class ResGeneralType : TypeToken<res_general>()
}
