/*
 * Turns a response body into res_chanagemember by parsing it with Gson against the type held by
 * ChanagememberTypeToken.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class ChanagememberDeserializer : ResponseDeserializable<res_chanagemember> {
    /**
     * A new Gson instance is created on every call.
     */
    override fun deserialize(reader: Reader): res_chanagemember = Gson().fromJson(reader, ChanagememberTypeToken().type)
}
