/*
 * Turns a response body into res_chanage by letting Gson read it straight from the Reader, using
 * the generic type from ResChanageTypeToken.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_chanage

class ResChanageDeserializer : ResponseDeserializable<res_chanage> {
    override fun deserialize(reader: Reader): res_chanage {
        return Gson().fromJson(reader, ResChanageTypeToken().type)
    }
}
