/*
 * Fetches course items page by page with Fuel and reports them to a BaseView. loadDatas always
 * asks for page 1, and loadMore asks for page p+1. URLs take the form url/page/PAGELIMIT.
 * Transport failures and replies whose status is not 200 both go to onError. destoryView clears
 * the view so that later callbacks reach nothing.
 */
package tech.pelvira.www.nani.home.course.itemlist

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem
import tech.pelvira.www.nani.models.urls.net.res_course_item

class CourseItemListPresenter(
    var itemView: BaseView<List<CourseItem>>?,
    val url: String
) : BaseListPresenter<CourseItem> {

    /**
     * Last page loaded successfully. Example: after loadDatas succeeds p is 1, the next loadMore
     * asks for page 2 and then sets p to 2.
     */
    var p = 1
    override fun loadDatas( arr: ArrayList<CourseItem>) {
        Fuel.get(url+"/1/"+ AppConfig.PAGELIMIT)
                .responseObject<res_course_item> {
                        req,res,result->
                    when(result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            // A host-resolution failure gets a fixed network message; any other
                            // failure reports the exception's message, or its toString when the
                            // message is null.
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) itemView?.onError("网络可能断开了") else itemView?.onError(ex.localizedMessage ?: ex.toString())
                        }
                        is Result.Success -> {
                            val json = result.get()
                            if (json.status == 200) {
                                itemView?.loadSuccess(json.data, true)
                                p = 1
                            }
                            else itemView?.onError(json.msg)
                        }
                    }
                }
    }

    override fun loadMore(arr: ArrayList<CourseItem>) {
        Fuel.get(url+"/${p+1}/"+AppConfig.PAGELIMIT)
                .responseObject<res_course_item> {
                    req,res,result->
                    when(result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) itemView?.onError("网络可能断开了") else itemView?.onError(ex.localizedMessage ?: ex.toString())
                        }
                        is Result.Success -> {
                            val json = result.get()
                            if (json.status == 200) {
                                itemView?.loadMore(json.data)
                                // p advances only on status 200, so a failed page is asked for
                                // again with the same number next time.
                                p++
                            }
                            else itemView?.onError(json.msg)
                        }
                    }
                }
    }

    override fun destoryView() {
        if (itemView!=null) {
            itemView = null
        }
    }
}
