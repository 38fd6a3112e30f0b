/*
 * Fetches a subject's chat messages in pages, with secrecy and transfer flags, and passes them to
 * a list fragment. loadMore is empty, so every page comes through loadDatas, which takes its
 * cursor from the messages already held. destoryView detaches the fragment so late responses are
 * ignored.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.models.urls.net.res_subjectchatmessage

/**
 * is_secret and isTransfer, which defaults to 0, are sent unchanged as query parameters.
 */
class SubjectChatPresenter(var itemView: BaseListFragment<subjectchatmessage>?
                             ,var id:Int
                             ,val is_secret : Int,val isTransfer : Int = 0) : BaseListPresenter<subjectchatmessage> {


    //加载更多
    override fun loadMore(arr: ArrayList<subjectchatmessage>) {

    }

    //加载数据
    override fun loadDatas(arr: ArrayList<subjectchatmessage>) {

        var id2 : Int = 0
        // The cursor is the last held message's id, or 0 for an empty list; a last id of 57
        // requests id=57.
        if(arr.size > 0) id2 = arr[arr.size-1].id

        Fuel.get(UrlList.SUBJECTCHAT + "/" + id+"?type=chanage&id=${id2}&limit=${AppConfig.PAGELIMIT}&is_secret=${is_secret}&isTransfer=$isTransfer")
                .response(object : ResponseDeserializable<res_subjectchatmessage> {
                    override fun deserialize(reader: Reader): res_subjectchatmessage {
                        return  Gson().fromJson(reader, object : TypeToken<res_subjectchatmessage>() {}.type)
                    }
                }) { req, res, result ->
                    when (result) {
                        is Result.Failure -> {//请求失败情况
                            val error = result.error
                            // Host-resolution failures are not given their own message here.
                            itemView?.onError(error.message ?: error.toString())
                        }
                        is Result.Success -> {

                            val data = result.value
                            if (data.status == 200) {//请求成功
                                // True only when the cursor is 0, as when arr was empty.
                                this.itemView?.loadSuccess(data.data , id2 == 0)
                            } else {
                                itemView?.onError(data.msg)
                            }
                        }
                    }
                }
    }

    override fun destoryView() {
        if(itemView!=null){
            itemView = null
        }
    }
}
