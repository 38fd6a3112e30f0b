/*
 * Fetches one subject's room details from the server with Fuel and passes the result to
 * ZhiboActivity. A 200 status goes to finishSubjectInfo, any other status shows the server's
 * message as a tip, and a failed request goes to onFail with a network or server text.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

/**
 * Loads the room the live screen shows; one record is the room, none or several give an empty one.
 */
class ZhiboPresenter(val activity: ZhiboActivity) {

    fun getSubjectInfo(id: Int, type: String) {
        Fuel.get("${UrlList.CHANAGE}${UrlList.SUBJECT}/$id", listOf("type" to type)).responseObject<res_chanage>(Gson()) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val json = result.value
                    if (json.status == 200) {
                        // A data list of two records gives an empty chanage(), not the first of
                        // them.
                        activity.finishSubjectInfo(if (json.data.size == 1) json.data[0] else chanage())
                    } else {
                        util.showTip(json.msg, 1)
                    }
                }
                is Result.Failure -> {
                    // Only a failure whose message mentions host resolution is read as a lost
                    // network; every other failure reads as a server fault.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        activity.onFail("网络可能断开了")
                    } else {
                        activity.onFail("服务器开小差了")
                    }
                }
            }
        }
    }
}
