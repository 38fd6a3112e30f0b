/*
 * Fuel response deserializer that parses the whole body with the injected Gson into a res_chanage
 * for the initial data load.
 */
package tech.pelvira.www.nani.publish.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanage
import java.io.Reader

//初始化数据
class InitDataChanageDeserializer(private val gson: Gson) :
    ResponseDeserializable<res_chanage> {
    /**
     * The anonymous TypeToken subclass hands Gson the full res_chanage type.
     */
    override fun deserialize(reader: Reader) =
        gson.fromJson<res_chanage>(reader, object : TypeToken<res_chanage>() {}.type)
}
