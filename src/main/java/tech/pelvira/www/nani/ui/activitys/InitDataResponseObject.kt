/*
 * Gson deserializer for Fuel that turns the body of a reason-fetch response into a res_reasonlist,
 * using InitDataResponseType for the target type.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_reasonlist

class InitDataResponseObject(private val gson: Gson) : ResponseDeserializable<res_reasonlist> {
    override fun deserialize(reader: Reader): res_reasonlist = gson.fromJson(reader, InitDataResponseType().type)
}
