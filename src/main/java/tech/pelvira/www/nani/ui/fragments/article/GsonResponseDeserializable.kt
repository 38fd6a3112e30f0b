/*
 * Lets Fuel turn a response body into res_token by handing Gson the type captured by
 * ResTokenTypeToken.
 */
package tech.pelvira.www.nani.ui.fragments.article

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

import java.io.Reader

import tech.pelvira.www.nani.models.urls.net.res_token

class GsonResponseDeserializable(private val gson: Gson) : ResponseDeserializable<res_token> {
    override fun deserialize(reader: Reader): res_token? = gson.fromJson<res_token>(reader, ResTokenTypeToken().type)
}
