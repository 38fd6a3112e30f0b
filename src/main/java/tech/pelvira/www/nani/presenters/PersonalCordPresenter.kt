/*
 * Fetches one member's info by id with an asynchronous GET and parses the JSON body with Gson into
 * res_login. The result goes back to MemberCenterActivity. A status of 200 passes data.data to
 * finishPersonalInfo, any other status shows data.msg as a tip, and a transport failure calls
 * onFail with one of two messages. The activity is held only weakly, so each callback is skipped
 * once it has been collected.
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
import tech.pelvira.www.nani.models.urls.net.res_login
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.utils.util

//自定义MVP中的P类
class PersonalCordPresenter{

    /**
     * Weak reference so a pending request does not keep the activity alive; every use goes through
     * get()? and does nothing if it is gone.
     */
    val activity : WeakReference<MemberCenterActivity>

    constructor(activity : WeakReference<MemberCenterActivity>){
        this.activity = activity
    }

    fun getPersonalInfo(id: Int){

        // The id is the last path segment, so id 42 requests MEMBERINFO/42.
        val request = Fuel.get("${UrlList.MEMBERINFO}/$id")
        val gson = Gson()
        request.response(object : ResponseDeserializable<res_login> {
            override fun deserialize(reader: Reader): res_login? {
                return gson.fromJson<res_login>(
                        reader,
                        object : TypeToken<res_login>(){}.type
                )
            }
        }){ request, response, result ->

            when (result) {
                is Result.Success -> {
                    val data = result.value

                    // A body that parsed can still carry a non-200 status; only 200 counts as
                    // success.
                    if(data.status==200) {

                    activity.get()?.finishPersonalInfo(data.data)

                    }else util.showTip(data.msg, 1)
                }

                is Result.Failure -> {
                    val ex = result.error

                    // A failed host lookup is told apart from other errors by its message text; a
                    // null message falls through to the generic server message.
                    if(ex.localizedMessage?.contains("Unable to resolve host") == true)
                        activity.get()?.onFail("网络可能断开了")
                    else
                        activity.get()?.onFail("服务器开小差了")

                }
            }


        }

    }


}
