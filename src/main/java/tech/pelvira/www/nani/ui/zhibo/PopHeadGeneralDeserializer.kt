/*
 * Turns a Fuel response body into res_general with Gson; the anonymous TypeToken supplies the
 * target type, and the nullable return allows a null parse.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general
import java.io.Reader

class PopHeadGeneralDeserializer: ResponseDeserializable<res_general> {
    override fun deserialize(reader: Reader): res_general? {
        return  Gson().fromJson(reader,object : TypeToken<res_general>(){}.type)
    }
}
