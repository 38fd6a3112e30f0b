/*
 * Parses a response body into res_chanagemember with Gson, taking the target type from
 * InitCollDataTypeToken and building a new Gson on each call.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class InitCollDataDeserializer :ResponseDeserializable<res_chanagemember>{
    override fun deserialize(reader: Reader): res_chanagemember? {
        return Gson().fromJson(reader,InitCollDataTypeToken().type)
    }

}
