/*
 * Parses a Fuel response body into res_general with the given Gson, taking the target type from
 * ZhuchiResponseType.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class ZhuchiResponseDeserializer(val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general {
        return gson.fromJson(reader, ZhuchiResponseType().type);
    }
}
