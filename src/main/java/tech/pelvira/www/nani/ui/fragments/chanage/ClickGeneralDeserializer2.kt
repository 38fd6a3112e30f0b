/*
 * Gson deserializer for res_general bodies, taking its target type from ClickGeneralResponseType2,
 * so Fuel can hand typed results to callbacks.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class ClickGeneralDeserializer2(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general? {
        return gson.fromJson(reader, ClickGeneralResponseType2().type)
    }
}
