package tech.pelvira.www.nani

import backend.Account
import com.github.kittinunf.fuel.core.FuelManager
import com.google.gson.Gson
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

/**
 * Tests' sign-in: the backend replacement logs the member of [phone] in, and the app holds him as
 * a login does (AppApplication.userinfo, his token as the Authorization header). Returns him.
 */
fun signIn(phone: String = "13800000001"): userinfo {
    val user = Gson().fromJson(Account.signIn(phone), userinfo::class.java)
    AppApplication.userinfo = user
    FuelManager.instance.baseHeaders = mapOf("Authorization" to user.token!!)
    return user
}
