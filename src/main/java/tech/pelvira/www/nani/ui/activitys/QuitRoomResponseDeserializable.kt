/*
 * Turns a Fuel response body into res_general by letting Gson read it straight from the reader,
 * with the target type taken from QuitRoomResponseType.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class QuitRoomResponseDeserializable : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general? = Gson().fromJson<res_general>(reader, QuitRoomResponseType().type)
}
