/*
 * Lets Fuel parse a tag-post response into res_general through Gson, using PostTagResponseType's
 * captured type.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

internal class PostTagDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general? = gson.fromJson<res_general>(reader, PostTagResponseType().type)
}
