/*
 * Sends subject-related HTTP requests with Fuel and reports the outcome to a XindeActivity held
 * through a weak reference. Each method builds a URL from UrlList constants and the given id,
 * deserializes the JSON body with Gson, then branches. A status of 200 calls the matching finish
 * method on the activity, and any other status shows the server's msg through util.showTip. A
 * transport failure calls onFail with one of two messages. Calls are independent and share no
 * state beyond the activity reference.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.utils.util

/**
 * Holding the activity weakly lets it be collected after it closes; every callback goes through
 * activity.get()?. so a response arriving after that is dropped.
 */
class XindeDetailPresenter(val activity: WeakReference<XindeActivity>) {

    /**
     * Fetches a subject by id with type as a query parameter, e.g. id 5 and type "a" give SUBJECT
     * + "/5?type=a".
     */
    fun getSubjectInfo(id: Int, type: String) {
        Fuel.get(
                UrlList.SUBJECT + "/" + id + "?type=" + type
        )
                .response(object : ResponseDeserializable<res_subject> {
                    override fun deserialize(reader: Reader): res_subject {
                        val gson = Gson()
                        // The anonymous TypeToken subclass hands Gson the full res_subject type to
                        // build from the reader.
                        return gson.fromJson(reader, object : TypeToken<res_subject>() {

                        }.type)
                    }

                }) { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            val tmp = result.get()
                            if (tmp.status == 200) {
                                // Only a single matching subject is shown; otherwise an empty one
                                if (tmp.data.size == 1) {
                                    activity.get()?.finishSubjectInfo(tmp.data[0])
                                } else {
                                    activity.get()?.finishSubjectInfo(subject())
                                }

                            } else {
                                util.showTip(tmp.msg, 1)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.getException()
                            // Only a message containing "Unable to resolve host" gets the
                            // network-may-be-disconnected text; the == true comparison sends a
                            // null message, like any other failure, to the server-trouble text.
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true)
                                activity.get()?.onFail("网络可能断开了")
                            else
                                activity.get()?.onFail("服务器开小差了")
                        }
                    }

                }
    }

    /**
     * Sets a subject's collection flag with a PUT to SUBJECTLIKE, e.g. id 7 and isCollection 1
     * give SUBJECTLIKE + "/7/1"; only status and msg of the reply are used.
     */
    fun collectionsFunc(id: Int, isCollection: Int) {
        Fuel.put(
                UrlList.SUBJECTLIKE + "/" + id + "/" + isCollection
        )
                .response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general {
                        val gson = Gson()
                        return gson.fromJson(reader, object : TypeToken<res_general>() {

                        }.type)
                    }

                }) { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            val tmp = result.get()
                            if (tmp.status == 200) {
                                activity.get()?.finishCollection()

                            } else {
                                util.showTip(tmp.msg, 1)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.getException()
                            // Same host-resolution test as in getSubjectInfo.
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true)
                                activity.get()?.onFail("网络可能断开了")
                            else
                                activity.get()?.onFail("服务器开小差了")
                        }
                    }

                }
    }

    /**
     * Sends a DELETE to the same SUBJECT + "/" + id path that getSubjectInfo reads, without the
     * type query.
     */
    fun deleteSub(id: Int) {
        Fuel.delete(
                UrlList.SUBJECT + "/" + id
        )
                .response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general {
                        val gson = Gson()
                        return gson.fromJson(reader, object : TypeToken<res_general>() {

                        }.type)
                    }

                }) { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            val tmp = result.get()
                            if (tmp.status == 200) {
                                activity.get()?.finishDelete()

                            } else {
                                util.showTip(tmp.msg, 1)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.getException()
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true)
                                activity.get()?.onFail("网络可能断开了")
                            else
                                activity.get()?.onFail("服务器开小差了")
                        }
                    }

                }
    }
}
