/*
 * Parses a Fuel response body into res_uploadtoken with the given Gson. The anonymous TypeToken
 * supplies the target type.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_uploadtoken

class UploadArtResponse(private val gson: Gson):ResponseDeserializable<res_uploadtoken>{
    override fun deserialize(reader: Reader): res_uploadtoken {
        return gson.fromJson(reader,object :TypeToken<res_uploadtoken>(){}.type)
    }
}
