/*
 * Lets Fuel turn a response body into a res_comment by passing the reader to Gson with the type
 * from ResCommentTypeToken. A Gson instance can be supplied; otherwise a new one is used.
 */
package tech.pelvira.www.nani.ui.fragments.reason

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_comment

class ResCommentDeserializer(private val gson: Gson = Gson()) : ResponseDeserializable<res_comment> {
    override fun deserialize(reader: Reader): res_comment? {
        return gson.fromJson<res_comment>(reader, ResCommentTypeToken().type)
    }
}
