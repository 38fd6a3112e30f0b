/*
 * Sends login and verification-code requests as form POSTs through Fuel, parses each JSON reply
 * with Gson and reports the outcome to the LoginView it was given. A body status of 200 counts as
 * success, and any other status passes the server's msg to a failure callback. Login transport
 * failures go to the view, while code-request transport failures go to util.showTip instead. The
 * e-mail methods reuse the phone ones with the field name switched.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_login
import tech.pelvira.www.nani.widget.LoginView
import tech.pelvira.www.nani.utils.util

class LoginPresenter (val loginActivity: LoginView) {
	/**
	 * key is the form field name that carries the phone argument, so the same request can send an
	 * e-mail address instead.
	 */
	fun loginByPhone(phone: String, code: String, invite_code: String, key: String = "phone") {
		val params = listOf(key to phone, "code" to code, "inviteCode" to invite_code, "from" to 1)
		// The handler runs when the reply arrives, so this method returns before any view callback
		// fires.
		Fuel.post(UrlList.LOGIN, params)
			.response(object : ResponseDeserializable<res_login> {
				override fun deserialize(reader: Reader): res_login? {
					return Gson().fromJson(reader, object : TypeToken<res_login>() {}.type)
				}
			}) { req, res, result: Result<res_login, FuelError> ->
				result.success {
					if (it.status == 200) {
						loginActivity.onSuccess(it.data)
					} else {
						loginActivity.onFailLogin(it.msg)
					}
				}
				result.failure {
					// Comparing with true sends a null message to the else branch rather than
					// failing.
					if (it.localizedMessage?.contains("Unable to resolve host") == true)
						loginActivity.onFailLogin("网络可能断开了")
					else {
						// Falls back to the error's toString when it has no localized message.
						loginActivity.onFailLogin(it.localizedMessage ?: it.toString())
					}
				}
			}

	}

	/** The e-mail form of loginByPhone: the address goes as "email". */
	fun loginByEmail(email: String, code: String, invite_code: String) = loginByPhone(email, code, invite_code, "email")

	fun sendCode(phone: String, type: String, randomStr: String, key: String = "phone") {
		// Server checks the MD5 of the random string plus a shared salt
		val signKey = util.myMD5(randomStr + "YOUR_SIGN_SALT")
		// Both the random string and its hash are sent, so the server can recompute the hash and
		// compare.
		val params = listOf(key to phone, "type" to type, "randomStr" to randomStr, "randomStrEncode" to signKey)
		Fuel.post(UrlList.SENDCODE, params)
			.response(object : ResponseDeserializable<res_general> {
				override fun deserialize(reader: Reader): res_general? {
					return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
				}
			}) { _, _, result: Result<res_general, FuelError> ->
				when (result) {
					is Result.Failure -> {
						if (result.error.localizedMessage?.contains("Unable to resolve host") == true)
							util.showTip("网络可能断开了", 1)
						else {
							util.showTip(result.error.localizedMessage)
						}
					}
					is Result.Success -> {
						// onSuccessCode takes no data; only the status is used on success.
						if (result.value.status == 200) {
							loginActivity.onSuccessCode()
						} else {
							loginActivity.onFailCode(result.value.msg)
						}
					}
				}
			}
	}

	/** The e-mail form of sendCode: the address goes as "email". */
	fun sendEmail(email: String, type: String, randomStr: String) = sendCode(email, type, randomStr, "email")
}
