/*
 * Turns a Fuel response body into a res_argumentlist by handing the reader to Gson with the type
 * from ResArgumentListTypeToken.
 */
package tech.pelvira.www.nani.zhihupagelikedemo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_argumentlist

class GsonResponseDeserializer(private val gson : Gson) : ResponseDeserializable<res_argumentlist> {

    override fun deserialize(reader : Reader): res_argumentlist? {
        return gson.fromJson(reader,ResArgumentListTypeToken().type)
    }
}
