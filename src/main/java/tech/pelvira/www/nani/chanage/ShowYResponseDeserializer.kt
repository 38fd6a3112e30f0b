/*
 * Fuel response deserializer that parses the body with the given Gson into an untyped value, using
 * Gson's generic mapping for objects, arrays and primitives.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

class ShowYResponseDeserializer(private val gson: Gson) : ResponseDeserializable<Any> {

    override fun deserialize(reader: Reader): Any? {
        return gson.fromJson(reader, object : TypeToken<Any>() {}.type)
    }
}
