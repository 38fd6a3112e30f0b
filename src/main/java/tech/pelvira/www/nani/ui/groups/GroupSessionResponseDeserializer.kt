/*
 * Lets Fuel turn a group-info response body into res_group_info by handing the reader to Gson with
 * the type from GroupSessionResponseType.
 */
package tech.pelvira.www.nani.ui.groups

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_group_info

class GroupSessionResponseDeserializer(private val gson: Gson) :
    ResponseDeserializable<res_group_info> {
    override fun deserialize(reader: Reader): res_group_info {
        return gson.fromJson(reader, GroupSessionResponseType().type)
    }
}
