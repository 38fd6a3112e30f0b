/*
 * Loads course pages over HTTP with Fuel and reports them to a BaseView. Requests go to
 * url/page/PAGELIMIT, with params sent as query parameters. loadDatas always fetches page 1, while
 * loadMore fetches the page after p. The counter p changes only on a 200 status, so a failed
 * request leaves it in place. Bad body statuses, host lookup failures and other exceptions all
 * become onError messages. destoryView drops the view, so the null-safe calls skip any responses
 * that arrive later.
 */
package tech.pelvira.www.nani.home.course.list

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Course
import tech.pelvira.www.nani.models.urls.net.res_course

class CourseListPresenter(

        var itemView: BaseView<List<Course>>?,
        val url: String) : BaseListPresenter<Course> {
    /**
     * Holds the last page delivered. For example, after a refresh p is 1, loadMore requests page
     * 2, and on success p becomes 2.
     */
    var p = 1
    /**
     * Sent with every request; the fragment puts its type pair here.
     */
    var params :List<Pair<String, Any?>> = emptyList()
    override fun loadDatas(arr: ArrayList<Course>) {
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params).responseObject<res_course> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.value
                    if (res.status == 200) {
                        itemView?.loadSuccess(res.data, true)
                        p = 1
                    } else {
                        itemView?.onError(res.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    // A failed host lookup is shown as a fixed lost-network message instead of the
                    // raw error text.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<Course>) {
        Fuel.get("$url/${p + 1}/${AppConfig.PAGELIMIT}", params).responseObject<res_course> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.value
                    if (res.status == 200) {
                        itemView?.loadMore(res.data)
                        p += 1
                    } else {
                        itemView?.onError(res.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(ex.localizedMessage ?: ex.toString())
                    }
                }
            }
        }
    }

    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }

}
