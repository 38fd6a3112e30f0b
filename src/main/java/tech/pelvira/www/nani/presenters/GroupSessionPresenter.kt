/*
 * Loads a group's messages page by page for a GroupSessionFragment. loadDatas uses the id of the
 * last message already held as the cursor, and tells the fragment whether this is a first page.
 * destoryView clears the fragment reference, so responses that arrive later reach no view.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import java.util.ArrayList
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.models.urls.net.res_groupmessage
import tech.pelvira.www.nani.chat.group.GroupSessionFragment

class GroupSessionPresenter(var itemView: GroupSessionFragment?, var id: Int) : BaseListPresenter<groupmessage> {

    override fun loadMore(arr: ArrayList<groupmessage>) {

    }

    override fun loadDatas(arr: ArrayList<groupmessage>) {
        // An empty list gives cursor 0 and marks a first load. A list ending with message id 42
        // instead requests ?id=42&limit=PAGELIMIT.
        var lastId = 0
        if (arr.size > 0) {
            lastId = arr[arr.size - 1].id
        }

        Fuel.get(UrlList.GROUPMESSAGE + "/" + id + "?id=" + lastId + "&limit=" + AppConfig.PAGELIMIT)
                .responseObject<res_groupmessage> { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            val returnResult = result.value
                            if (returnResult.status == 200) {
                                // The second argument is true only when the cursor was 0, that is,
                                // when the list passed in was empty.
                                itemView?.loadSuccess(returnResult.data, lastId == 0)
                            } else {
                                itemView?.onError(returnResult.msg)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.error
                            // A failure that mentions an unresolvable host gets a fixed network
                            // tip. Any other failure shows the exception's message, or its
                            // toString when there is no message.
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
