/*
 * Parses the response body into res_userinfo with the given Gson, using an anonymous TypeToken for
 * the target type; PaipaiView.getData passes it to response().
 */
package tech.pelvira.www.nani.ui.NewZhibo.paipai

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_userinfo

import java.io.Reader

class ResponseObjectDeserializer(val gson: Gson): ResponseDeserializable<res_userinfo> {
    override fun deserialize(reader: Reader):res_userinfo{
        return gson.fromJson(reader, object :
            TypeToken<res_userinfo>(){}.type)
    }
}
