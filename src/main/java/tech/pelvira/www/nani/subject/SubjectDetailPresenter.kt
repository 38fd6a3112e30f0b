/*
 * Runs four HTTP requests with Fuel: fetching one subject's details, setting its collection flag,
 * deleting a subject and deleting a theme. Each one reports back to a SubjectDetailDelegate. Every
 * request follows the same path: it builds a URL from a UrlList constant, sends it, decodes the
 * JSON body with Gson and checks the body's status field. A status of 200 triggers the matching
 * finish callback. Any other status shows the server's msg through util.showTip and sends no
 * callback. A transport failure becomes onError. The only shared state is the weak delegate
 * reference, and the calls are asynchronous and independent of one another.
 */
package tech.pelvira.www.nani.subject

import android.widget.Toast
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.utils.util

/**
 * The delegate is held weakly so that a pending request does not keep it alive. Every callback
 * goes through activity.get()?., which returns null once the delegate has been collected, and the
 * result is then silently dropped.
 */
class SubjectDetailPresenter(val activity: WeakReference<SubjectDetailDelegate>) {
    fun getSubjectInfo(id: Int, type: String) {
        // For example, id 5 and type "anime" give "${UrlList.SUBJECT}/5?type=anime". The type
        // value is inserted into the query as it is.
        val fuel = "${UrlList.SUBJECT}/$id?type=$type"
        Fuel.get(fuel)
            .response(object : ResponseDeserializable<res_subject> {
                override fun deserialize(reader: Reader): res_subject {
                    // The anonymous TypeToken subclass gives Gson the full declared type of
                    // res_subject to build from the reader.
                    return Gson().fromJson(reader, object : TypeToken<res_subject>() {}.type)
                }

            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val res: res_subject = result.get()
                        // This status comes from the JSON body and is separate from the HTTP code.
                        // When it is not 200, the delegate receives neither a finish callback nor
                        // onError; only the tip is shown.
                        if (res.status != 200) {
                            util.showTip(res.msg, Toast.LENGTH_LONG)
                            return@response
                        }
                        // Only exactly one element counts as a match. Zero or several elements
                        // both pass a default-constructed subject(), so a 200 response always
                        // produces one finishSubjectInfo call.
                        if (res.data.size == 1) {
                            activity.get()?.finishSubjectInfo(res.data[0])
                        } else {
                            activity.get()?.finishSubjectInfo(subject())
                        }
                    }
                    is Result.Failure -> {
                        // A host-resolution failure is detected by searching the exception text. A
                        // null localizedMessage compares as not equal to true, so it falls through
                        // to the generic branch.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            activity.get()
                                ?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        } else {
                            // When the error has no message, its toString() is sent instead, so
                            // onError never gets null.
                            activity.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                        }
                    }
                }

            }
    }

    fun collectionsFunc(id: Int, isCollection: Int) {
        // For example, id 7 and isCollection 1 give "${UrlList.SUBJECTLIKE}/7/1", sent as a PUT
        // with no body.
        val fuel = "${UrlList.SUBJECTLIKE}/$id/$isCollection"
        Fuel.put(fuel)
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }

            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val res: res_general = result.get()
                        if (res.status != 200) {
                            util.showTip(res.msg, Toast.LENGTH_LONG)
                            return@response
                        }
                        // finishCollection carries no data, so the caller has to update its own
                        // collected state.
                        activity.get()?.finishCollection()
                    }

                    is Result.Failure -> {
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            activity.get()
                                ?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        } else {
                            activity.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                        }
                    }
                }
            }
    }

    fun deleteSub(id: Int) {
        // This uses the same base path as getSubjectInfo, but with DELETE and without the type
        // query.
        val fuel = "${UrlList.SUBJECT}/$id"
        Fuel.delete(fuel)
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }

            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val res: res_general = result.get()
                        if (res.status != 200) {
                            util.showTip(res.msg, Toast.LENGTH_LONG)
                            return@response
                        }
                        activity.get()?.finishDelete()
                    }
                    is Result.Failure -> {
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            activity.get()
                                ?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        } else {
                            activity.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                        }
                    }
                }
            }
    }

    fun deleteTheme(id: Int) {
        val fuel = "${UrlList.THEME}/$id"
        Fuel.delete(fuel)
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }

            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val res: res_general = result.get()
                        if (res.status != 200) {
                            util.showTip(res.msg, Toast.LENGTH_LONG)
                            return@response
                        }
                        // This reports through the same finishDelete as deleteSub, so the delegate
                        // cannot tell from the callback alone whether a theme or a subject was
                        // removed.
                        activity.get()?.finishDelete()
                    }
                    is Result.Failure -> {
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            activity.get()
                                ?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        } else {
                            activity.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                        }
                    }
                }
            }
    }
}
