/*
 * Sends HTTP requests with Fuel to load one subject's detail, change its collection state, or
 * delete a subject or a theme, and passes each outcome to a SubjectDetailDelegate. Every method
 * follows the same path: it builds a Gson deserializer for the response type, sends the request,
 * and handles the result in a callback. If the body status is 200, it calls the delegate's finish
 * method. Any other status only shows the server's msg as a tip. A transport failure goes to
 * onError. The only shared state is the weak reference to the delegate, and there is no required
 * call order.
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
import tech.pelvira.www.nani.utils.util

class SubjectDetailPresenter {
    /**
     * Held weakly so the presenter does not keep the view alive; once the delegate is collected,
     * every activity.get()?. call is skipped and the result is silently dropped.
     */
    val activity: WeakReference<SubjectDetailDelegate>
    constructor(activity:WeakReference<SubjectDetailDelegate>){
        this.activity = activity
    }

    fun getSubjectInfo(id:Int,type:String){
        // A new deserializer is built on each call; the anonymous TypeToken subclass gives Gson
        // the concrete res_subject type to build.
        val json = object : ResponseDeserializable<res_subject>{
            override fun deserialize(reader: Reader): res_subject {
                return Gson().fromJson(reader,object :TypeToken<res_subject>(){}.type)
            }
        }


        Fuel.get(UrlList.SUBJECT+"/${id}?type=$type")
                .response(json){
                    _,_,result->
                    when(result){
                        is Result.Success -> {
                            with(result.value){
                                if (status == 200){
                                    // Only exactly one element counts as found; an empty list or
                                    // several elements both give the delegate an empty subject()
                                    // instead, so finishSubjectInfo is always called on status
                                    // 200.
                                    if (data.size == 1){
                                        activity.get()?.finishSubjectInfo(data[0])
                                    }else{
                                        activity.get()?.finishSubjectInfo(subject())
                                    }
                                }else{
                                    // A non-200 status never reaches the delegate, so the view
                                    // gets no finish or error callback and only the tip with the
                                    // server's msg appears.
                                    util.showTip(msg, 1)
                                }
                            }
                        }
                        is Result.Failure -> {
                            // Host-resolution failures are detected by matching the message text;
                            // if localizedMessage is null, the comparison with true fails and
                            // control takes the general branch.
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                                activity.get()?.onError("网络可能断开了")
                            }else{
                                // Falls back to the error's toString() when there is no localized
                                // message, so onError always receives a non-null string.
                                activity.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                            }
                        }
                    }
                }

    }

    /**
     * Sends a PUT with isCollection as the last path segment, so id 5 and isCollection 1 give
     * SUBJECTLIKE/5/1; a success carries no data back, only the finishCollection call.
     */
    fun collectionsFunc(id:Int,isCollection:Int){
        val json = object : ResponseDeserializable<res_general>{
            override fun deserialize(reader: Reader): res_general {
                return Gson().fromJson(reader,object :TypeToken<res_general>(){}.type)
            }
        }
        Fuel.put(UrlList.SUBJECTLIKE+"/${id}/${isCollection}")
                .response(json){
                    _,_,result ->
                    when(result){
                        is Result.Success -> {
                            with(result.value){
                                if (status == 200){
                                    activity.get()?.finishCollection()
                                }else{
                                    util.showTip(msg, 1)
                                }
                            }
                        }
                        is Result.Failure -> {
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                                activity.get()?.onError("网络可能断开了")
                            }else{
                                activity.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                            }
                        }
                    }
                }
    }

    /**
     * Sends a DELETE to the same SUBJECT base path that getSubjectInfo reads, with the id as the
     * only segment and no query string.
     */
    fun deleteSub(id:Int){
        val json = object : ResponseDeserializable<res_general>{
            override fun deserialize(reader: Reader): res_general {
                return Gson().fromJson(reader,object :TypeToken<res_general>(){}.type)
            }
        }

        Fuel.delete(UrlList.SUBJECT + "/${id}")
                .response(json){
                    _,_,result ->
                    when(result){
                        is Result.Success -> {
                            with(result.value){
                                if (status == 200){
                                    activity.get()?.finishDelete()
                                }else{
                                    util.showTip(msg, 1)
                                }
                            }
                        }
                        is Result.Failure -> {
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                                activity.get()?.onError("网络可能断开了")
                            }else{
                                activity.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                            }
                        }
                    }
                }

    }

    /**
     * Reports success through the same finishDelete callback as deleteSub, so the delegate cannot
     * tell from that callback alone whether a theme or a subject was removed.
     */
    fun deleteTheme(id:Int){
        val json = object : ResponseDeserializable<res_general>{
            override fun deserialize(reader: Reader): res_general {
                return Gson().fromJson(reader,object :TypeToken<res_general>(){}.type)
            }
        }

        Fuel.delete(UrlList.THEME +"/${id}")
                .response(json){
                    _,_,result ->
                    when(result){
                        is Result.Success -> {
                            with(result.value){
                                if (status == 200){
                                    activity.get()?.finishDelete()
                                }else{
                                    util.showTip(msg, 1)
                                }
                            }
                        }
                        is Result.Failure -> {
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                                activity.get()?.onError("网络可能断开了")
                            }else{
                                activity.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                            }
                        }
                    }
                }
    }
}
