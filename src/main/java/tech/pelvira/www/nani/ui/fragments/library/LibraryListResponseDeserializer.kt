/*
 * Decodes a response body into res_library with the given Gson instance, using ResLibraryTypeToken
 * to name the target type.
 */
package tech.pelvira.www.nani.ui.fragments.library

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_library

class LibraryListResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_library> {
    override fun deserialize(reader: Reader): res_library {
        return gson.fromJson(reader, ResLibraryTypeToken().type)
    }
}
