/*
 * Loads course pages over HTTP with Fuel and hands them to the list view. loadDatas fetches page 1
 * and resets p, while loadMore requests page p+1. Both parse the body with Gson into res_course
 * and use its status field as the success test. The fragment sets params and p, and destoryView
 * clears the view so later callbacks reach nothing.
 */
package tech.pelvira.www.nani.ui.course.list

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Course
import tech.pelvira.www.nani.models.urls.net.res_course

class CourseListPresenter(itemView: BaseView<List<Course>>?, url: String) : BaseListPresenter<Course> {
    override fun loadDatas(arr: ArrayList<Course>) {
        // The path is url/page/limit, and params such as type are sent as query parameters.
        Fuel.get(url + "/1/" + AppConfig.PAGELIMIT, parameters = params)
            .response(object :ResponseDeserializable<res_course> {
                override fun deserialize(reader: Reader): res_course {
                    return Gson().fromJson(reader, object :TypeToken<res_course>(){}.type)
                }
            }){
                    _,_,result -> when(result) {
                is Result.Success -> {
                    val v = result.get()
                    // A parsed reply with any status other than 200 is reported through onError
                    // with the server's message.
                    if (v.status == 200) {
                        itemView?.loadSuccess(v.data, true)
                        p = 1
                    } else {
                        itemView?.onError(v.msg)
                    }
                }
                is Result.Failure -> {
                    // Falls back to toString when the error has no localized message.
                    // Host-resolution failures get a fixed message instead.
                    var s: String = result.error.localizedMessage ?: result.error.toString()
                    if(s.contains("Unable to resolve host")){
                        s = "网络可能断开了"
                    }
                    itemView?.onError(s)
                }
            }
        }
    }
    override fun loadMore(arr: ArrayList<Course>) {
        Fuel.get(url + "/" + (p+1) + "/" + AppConfig.PAGELIMIT, parameters = params)
            .response(object : ResponseDeserializable<res_course> {
                override fun deserialize(reader: Reader): res_course {
                    return Gson().fromJson(reader, object : TypeToken<res_course>() {}.type)
                }
            }
            ) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val v = result.get()
                        if (v.status == 200) {
                            itemView?.loadMore(v.data)
                            // p advances only after a page loads successfully, so a failed
                            // loadMore asks for the same page next time.
                            p += 1
                        } else {
                            itemView?.onError(v.msg)
                        }
                    }
                    is Result.Failure -> {
                        var s: String = result.error.localizedMessage ?: result.error.toString()
                        if (s.contains("Unable to resolve host")) {
                            s = "网络可能断开了"
                        }
                        itemView?.onError(s)
                    }
                }
            }
    }

    override fun destoryView() {
        if(null != itemView){
            itemView = null
        }
    }

    /**
     * Nullable so that destoryView can drop the view. Every callback uses ?., so it does nothing
     * after that.
     */
    var itemView: BaseView<List<Course>>? = itemView
    val url = url
    /**
     * Index of the last page loaded, starting at 1.
     */
    var p:Int = 1
    var params:List<Pair<String, Any>> = emptyList()
}
