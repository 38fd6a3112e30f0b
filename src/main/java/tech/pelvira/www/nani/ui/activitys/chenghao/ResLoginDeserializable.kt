/*
 * Parses the member-info response body into res_login with Gson for Fuel, using the type from
 * ResLoginTypeToken.
 */
package tech.pelvira.www.nani.ui.activitys.chenghao

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_login

class ResLoginDeserializable(private val gson: Gson) : ResponseDeserializable<res_login> {
    override fun deserialize(reader: Reader): res_login? =
            gson.fromJson<res_login>(reader,ResLoginTypeToken().type)
}
