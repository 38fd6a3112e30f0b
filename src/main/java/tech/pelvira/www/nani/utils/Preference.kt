package tech.pelvira.www.nani.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import tech.pelvira.www.nani.AppApplication

/**
 * A property kept in the app's SharedPreferences under name, reading default until it is first
 * set: `var loginId by Preference("loginId", -1)`. Holds Int and String values.
 */
class Preference<T>(val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy {
        AppApplication.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return when (default) {
            is Int -> prefs.getInt(name, default)
            else -> prefs.getString(name, default as String)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(name, value)
            else -> editor.putString(name, value as String)
        }
        editor.apply()
    }

    companion object {
        const val FILE_NAME = "nani"
    }
}
