/*
 * Decodes a qiangmai response body into res_general by passing the reader to Gson together with
 * the type from QiangmaiResGeneralToken.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_general

class QiangmaiResponseDeserializer(private val gson: Gson) : ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general? = gson.fromJson(reader, QiangmaiResGeneralToken().type)
}
