/*
 * Sends edited profile fields to the server, either as a multipart upload with one file or as a
 * plain POST, and reports the outcome to the fragment. Both methods parse the JSON reply into
 * res_login with Gson. A body status of 200 calls onSuccess, and any other status, network error
 * or parse error calls onFail. onFinnally is called after either outcome.
 */
package tech.pelvira.www.nani.presenters

import android.util.Log
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FileDataPart
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.Reader
import tech.pelvira.www.nani.models.urls.net.res_login
import tech.pelvira.www.nani.ui.fragments.publishUserinfo.EditUserinfoFragment

class SaveUserInfoPresenter(val editUserinfoFragment: EditUserinfoFragment) {
    fun submit(url: String, params: List<Pair<String, Any?>>) {
        Log.e("params11", url)

        // The url argument is used as the path of a local file, attached as a multipart part named
        // "file" with the filename "file", next to the params.
        val request = Fuel.upload(UrlList.MEMBERINFO, Method.POST,  params).add {
            FileDataPart(File(url), "file", "file")
        }

        request.response(object : ResponseDeserializable<res_login> {
            override fun deserialize(reader: Reader): res_login? {
                return Gson().fromJson(reader, object : TypeToken<res_login>() {}.type)
            }
        }) { request: Request, res: Response, result: Result<res_login, FuelError> ->
            Log.e("result11", result.toString())
            result.success {
                val login  = result.get()
                // The check uses the status field in the parsed body, not the HTTP status code; a
                // reply with HTTP 200 but another body status still goes to onFail.
                if (login.status == 200) {
                    Log.e("result11", login!!.data.head)
                    editUserinfoFragment.onSuccess(login!!.data)
                } else {
                    editUserinfoFragment.onFail(login!!.msg)
                }
            }
            result.failure {
                // Falls back to the error's toString when it has no message, so onFail always gets
                // a non-null string.
                editUserinfoFragment.onFail(it.message ?: it.toString())
            }

            // Runs after every response, including network or parse failures.
            editUserinfoFragment.onFinnally()
        }

    }

    fun submitNoFile(params: List<Pair<String, Any?>>) {
        Log.e("params", params.toString())
        // Fuel sends these params as the form body of the POST, with no file part.
        val request = Fuel.post(UrlList.MEMBERINFONOFILE, params)
        request.response(object : ResponseDeserializable<res_login> {
            override fun deserialize(reader: Reader): res_login? {
                return Gson().fromJson(reader, object : TypeToken<res_login>() {}.type)
            }
        }) { request: Request, res: Response, result: Result<res_login, FuelError> ->
            result.success {
                Log.e("result111", result.toString())
                val login  = result.get()
                if (login.status == 200) {
                    // Passes null because no file was uploaded, so there is no returned data to
                    // show.
                    editUserinfoFragment.onSuccess(null)
                } else {
                    editUserinfoFragment.onFail(login!!.msg)
                }
            }
            result.failure {
                editUserinfoFragment.onFail(it.message ?: it.toString())
            }

            editUserinfoFragment.onFinnally()
        }
    }
}
