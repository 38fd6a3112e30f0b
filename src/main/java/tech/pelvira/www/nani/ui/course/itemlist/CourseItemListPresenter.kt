/*
 * Fetches a course's items page by page over HTTP with Fuel and decodes each JSON reply into
 * res_course_item for the attached view. A reply with status 200 delivers its data, and any other
 * status reports its msg. When a transport failure shows the host could not be resolved, a fixed
 * network-down text is reported; other failures report the error's message. The counter p holds
 * the last page loaded and starts at 1, so calling loadMore before loadDatas fetches page 2. Once
 * destoryView clears the view, late replies are dropped.
 */
package tech.pelvira.www.nani.ui.course.itemlist

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem
import tech.pelvira.www.nani.models.urls.net.res_course_item

class CourseItemListPresenter(var itemView: BaseView<List<CourseItem>>?, val url: String) : BaseListPresenter<CourseItem> {
    /**
     * Last page fetched; pages count from 1.
     */
    var p = 1
    override fun loadDatas(arr: ArrayList<CourseItem>) {
        Fuel.get(url + "/1/" + AppConfig.PAGELIMIT).responseObject<res_course_item> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val res_CurrentMovieList = result.value
                    if (res_CurrentMovieList.status == 200) {
                        itemView?.loadSuccess(res_CurrentMovieList.data, true)
                        // Reset only on success, so a failed refresh keeps the old paging
                        // position.
                        p = 1
                    } else {
                        itemView?.onError(res_CurrentMovieList.msg)
                    }
                }
                is Result.Failure -> {
                    // Falls back to toString so the host check has text even when there is no
                    // localized message.
                    val message = result.error.localizedMessage ?: result.error.toString()
                    if (message.contains("Unable to resolve host"))
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(result.error.localizedMessage)
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<CourseItem>) {
        // With p at 1, this requests url/2/PAGELIMIT.
        Fuel.get(url + "/" + (p + 1) + "/" + AppConfig.PAGELIMIT).responseObject<res_course_item> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val res_CurrentMovieList = result.value
                    if (res_CurrentMovieList.status == 200) {
                        itemView?.loadMore(res_CurrentMovieList.data)
                        // Advanced only after a successful page, so a failed load retries the same
                        // page next time.
                        p += 1
                    } else {
                        itemView?.onError(res_CurrentMovieList.msg)
                    }
                }
                is Result.Failure -> {
                    val message = result.error.localizedMessage ?: result.error.toString()
                    if (message.contains("Unable to resolve host"))
                        itemView?.onError("网络可能断开了")
                    else
                        itemView?.onError(result.error.localizedMessage)
                }
            }
        }
    }

    override fun destoryView() {
        if (itemView != null)
            itemView = null
    }
}
