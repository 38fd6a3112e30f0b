package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_chanage

class GetDataDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanage> {
    override fun deserialize(reader: Reader): res_chanage {
        return gson.fromJson(reader,
                GetDataResponseType().type)
    }
}
