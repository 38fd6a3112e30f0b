/*
 * Parses a response body into res_general with Gson, using an anonymous TypeToken subclass created
 * on every call to carry the type.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class JoinChanageDeserializer:ResponseDeserializable<res_general>{
    override fun deserialize(reader: Reader): res_general? {
        return Gson().fromJson(reader,object : TypeToken<res_general>(){}.type)
    }

}
