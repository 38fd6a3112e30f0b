/*
 * Gson deserializer for Fuel that turns the body of a reason-delete response into a res_general,
 * using DeleteReasonResponseType for the target type.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class DeleteReasonResponseObject(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general = gson.fromJson(reader, DeleteReasonResponseType().type)
}
