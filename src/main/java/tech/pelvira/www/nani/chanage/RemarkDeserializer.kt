package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanage

/**
 * Reads the reply to /changeRemark, which carries the room as ModifyChanageDeserializer's does.
 */
class RemarkDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanage> {
    override fun deserialize(reader: Reader): res_chanage? = gson.fromJson(reader, ModifyChanageType().type)
}
