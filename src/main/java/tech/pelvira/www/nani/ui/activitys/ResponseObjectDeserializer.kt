/*
 * Parses a group-info response body with Gson into res_group_info, reading the target type from
 * ResponseObjectTypeToken.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_group_info

class ResponseObjectDeserializer : ResponseDeserializable<res_group_info> {
    override fun deserialize(reader: Reader): res_group_info {
        return Gson().fromJson(reader, ResponseObjectTypeToken().type)
    }

}
