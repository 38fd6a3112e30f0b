/*
 * Fuel deserializer that parses the body into res_general with Gson. The anonymous TypeToken
 * subclass keeps the generic argument, so .type resolves to res_general.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class SubmitWithNoImgResponse(private val gson:Gson):ResponseDeserializable<res_general>{
    override fun deserialize(reader: Reader): res_general? {
        return gson.fromJson(reader,object:TypeToken<res_general>(){}.type)
    }
}
