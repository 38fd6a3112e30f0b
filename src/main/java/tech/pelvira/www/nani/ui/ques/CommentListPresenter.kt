/*
 * Loads pages of comments for one commentId over HTTP with Fuel, parses each JSON reply into
 * res_quescommentlist, and passes the list to the attached view. loadDatas always requests page 1
 * and resets p on success. loadMore requests page p+1 and advances p only when the server answers
 * status 200, so a failed page is asked for again on the next call. A server status other than 200
 * sends its msg to onError, and a host-lookup failure sends a fixed message. destoryView drops the
 * view, so any reply arriving later calls nothing.
 */
package tech.pelvira.www.nani.ui.ques

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.quescomment
import tech.pelvira.www.nani.models.urls.net.res_quescommentlist

class CommentListPresenter(itemView: BaseView<List<quescomment>>?, url: String,commentId: Int): BaseListPresenter<quescomment>{
    val url = url
    val commentId = commentId
    var itemView: BaseView<List<quescomment>>? = itemView
    /**
     * Number of the last page loaded; starts at 1 to match the first page loadDatas fetches.
     */
    var p: Int=1
    override fun loadDatas(arr: ArrayList<quescomment>) {
        // Page number is fixed at 1: with PAGELIMIT 10 and commentId 5, this requests url +
        // "/1/10?commentId=5".
        Fuel.get("${url+"/1/"+AppConfig.PAGELIMIT+"?commentId="+commentId}").responseObject<res_quescommentlist> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val bytes = result.value
                    when(bytes.status){
                        200->{

                            itemView?.loadSuccess(bytes.data, true)
                            // Resetting after a refresh makes the next loadMore ask for page 2.
                            p = 1
                        }
                        else->{
                            itemView?.onError(bytes.msg)
                        }
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    // localizedMessage can be null, so toString() gives contains() a string to
                    // check.
                    val errorStr: String = error.localizedMessage ?: error.toString()
                    if (errorStr.contains("Unable to resolve host")) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(error.localizedMessage)
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<quescomment>) {
        Fuel.get("${url+"/"+(p+1)+"/"+AppConfig.PAGELIMIT+"?commentId="+commentId}").responseObject<res_quescommentlist> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val bytes = result.value
                    when(bytes.status){
                        200->{

                            itemView?.loadMore(bytes.data)
                            // Counter moves only after a good page: with p at 3, page 4 loads and
                            // p becomes 4.
                            p += 1
                        }
                        else->{
                            itemView?.onError(bytes.msg)
                        }
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    val errorStr: String = error.localizedMessage ?: error.toString()
                    if (errorStr.contains("Unable to resolve host")) {
                        itemView?.onError("网络可能断开了")
                    } else {
                        itemView?.onError(error.localizedMessage)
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
