/*
 * Turns a Fuel response body into a res_general by reading it with the supplied Gson against the
 * generic type held by a ResGeneralTypeToken.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.chanage.ResGeneralTypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class GsonResultDeserializer(private val gson: Gson) : ResponseDeserializable<res_general>  {

    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(reader, ResGeneralTypeToken().type)
    }
}
