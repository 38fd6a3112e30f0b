/*
 * Lets Fuel parse a response body into res_chanagestatus with the supplied Gson and the type from
 * SyncStatusTypeToken, returning null when Gson yields null.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_chanagestatus

class SyncStatusDeserializer(private val gson: Gson) : ResponseDeserializable<res_chanagestatus> {
    override fun deserialize(reader: Reader): res_chanagestatus? {

        return gson.fromJson<res_chanagestatus?>(reader, SyncStatusTypeToken().type)
    }
}
