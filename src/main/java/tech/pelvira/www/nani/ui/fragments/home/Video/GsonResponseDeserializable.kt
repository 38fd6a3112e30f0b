/*
 * Turns a Fuel HTTP response body into a res_tag by passing the reader to Gson with the target
 * type from ResTagTypeToken.
 */
package tech.pelvira.www.nani.ui.fragments.home.Video

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_tag

class GsonResponseDeserializable(private val gson: Gson) : ResponseDeserializable<res_tag> {

    override fun deserialize(reader: Reader): res_tag? {
        //进行Gson解析
        return gson.fromJson(reader, ResTagTypeToken().getType())
    }
}
