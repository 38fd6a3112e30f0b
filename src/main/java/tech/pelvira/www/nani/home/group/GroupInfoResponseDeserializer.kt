/*
 * Turns a Fuel response body into res_group_info by handing its Reader to the injected Gson, with
 * ResGroupInfoTypeToken supplying the target type.
 */
package tech.pelvira.www.nani.home.group

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_group_info

class GroupInfoResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_group_info> {
    override fun deserialize(reader: Reader): res_group_info? {
        return gson.fromJson(reader, ResGroupInfoTypeToken().type)
    }
}
