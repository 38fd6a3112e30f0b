/*
 * Parses a response body read from a Reader into res_tag with the supplied Gson, using
 * ResTagTypeToken for the target type.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhishi

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import tech.pelvira.www.nani.models.urls.net.res_tag
import java.io.Reader

/**
 * 解析结果
 */
class ResTagDeserializer(private val gson: Gson) : ResponseDeserializable<res_tag> {
    override fun deserialize(reader: Reader): res_tag {
        return gson.fromJson(reader, ResTagTypeToken().type)
    }
}
