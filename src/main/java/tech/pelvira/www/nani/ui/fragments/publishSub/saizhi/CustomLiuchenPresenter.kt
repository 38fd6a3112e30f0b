/*
 * Fetches the list once with a Fuel GET on the given url and parses the JSON body into res_saizhi
 * with Gson. A status of 200 passes the data to the view's loadSuccess, and any other status
 * passes msg to onError. A network or parse failure instead shows a toast on the top activity.
 * loadMore does nothing, and destoryView detaches the view.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.widget.Toast

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.models.urls.net.res_saizhi
import tech.pelvira.www.nani.utils.ActivityUtil

class CustomLiuchenPresenter(var itemView: BaseView<List<saizhi>>?, val url: String) : BaseListPresenter<saizhi> {
    /**
     * p is reset to 1 after each successful load and is not otherwise read in this class.
     */
    var p: Int = 1
    override fun loadDatas(arr: ArrayList<saizhi>) {
        Fuel.get(url).responseObject(object : ResponseDeserializable<res_saizhi> {
            override fun deserialize(reader: Reader): res_saizhi {
                // The anonymous TypeToken subclass gives Gson the full target type to parse into.
                return Gson().fromJson(reader, object: TypeToken<res_saizhi>(){}.type)
            }
        }){ _, _, result ->
            when(result) {
                is Result.Success -> {
                    val response = result.value
                    if(response.status == 200){itemView?.loadSuccess(response.data)
                        p = 1}
                    else itemView?.onError(response.msg)
                }
                is Result.Failure -> {
                    val error = result.error
                    var topActivity = ActivityUtil.getInstance().topActivity
                    // With no activity on top, the failure is dropped without any message.
                    if (topActivity == null) {
                        return@responseObject
                    }
                    Toast.makeText(topActivity, "服务器开小差了", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<saizhi>) {
    }

    override fun destoryView() {
        // Once itemView is cleared, the ?. calls in the callback skip a response that arrives
        // after the view is gone.
        if(itemView != null) itemView = null
    }

}
