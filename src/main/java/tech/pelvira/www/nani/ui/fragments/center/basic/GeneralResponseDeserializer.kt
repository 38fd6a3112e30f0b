/*
 * Lets Fuel parse a response body into res_general by handing the reader to the given Gson with
 * the type from ResGeneralTypeToken.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {

    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(reader, ResGeneralTypeToken().type)
    }
}
