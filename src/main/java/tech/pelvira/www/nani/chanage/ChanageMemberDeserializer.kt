/*
 * Lets Fuel turn a response body into res_chanagemember by handing the reader to Gson, with the
 * full Type taken from ChanageMemberToken.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class ChanageMemberDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanagemember> {
    override fun deserialize(reader: Reader): res_chanagemember =gson.fromJson(reader,ChanageMemberToken().type)
}
