/*
 * Loads a subject's chat messages page by page over HTTP with Fuel and passes them to a list
 * fragment. loadDatas fetches the first page and loadMore fetches the page after the last message
 * already held. Both decode the JSON body with Gson and send failures and non-200 statuses to
 * onError. destoryView drops the fragment so late responses are ignored.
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
 * id is the subject whose chat is fetched and goes into the URL path; itemView is nullable so
 * destoryView can detach it.
 */
class SubjectChatNormalPresenter(var itemView: BaseListFragment<subjectchatmessage>?
             ,var id:Int) : BaseListPresenter<subjectchatmessage> {

    //加载数据
    override fun loadDatas(arr: ArrayList<subjectchatmessage>) {
        // id=0 asks for the first page, and arr is not read here.
        Fuel.get(UrlList.SUBJECTCHAT + "/" + id+"?id=0&limit=${AppConfig.PAGELIMIT}")
                .response(object : ResponseDeserializable<res_subjectchatmessage> {
                    override fun deserialize(reader: Reader): res_subjectchatmessage {
                        return  Gson().fromJson(reader, object : TypeToken<res_subjectchatmessage>() {}.type)
                    }
                }) { req, res, result ->
                    when (result) {
                        is Result.Failure -> {//请求失败情况
                            val error = result.error
                            // When the error mentions an unresolvable host, as when offline, the
                            // fragment gets a fixed message saying the network may be down;
                            // otherwise it gets the error's own text.
                            if(error.localizedMessage?.contains("Unable to resolve host") == true){
                                this.itemView?.onError("网络可能断开了")
                            }else {
                                this.itemView?.onError(error.localizedMessage ?: error.toString())
                            }
                        }
                        is Result.Success -> {

                            val data = result.value
                            // A successful HTTP call can still carry an app-level error, so only
                            // status 200 delivers data.
                            if (data.status == 200) {//请求成功
                                // Always true here, because this call always fetches the first
                                // page.
                                this.itemView?.loadSuccess(data.data ,true)
                            } else {
                                itemView?.onError(data.msg)
                            }
                        }
                    }
                }
    }
    //加载更多
    override fun loadMore(arr: ArrayList<subjectchatmessage>) {
        var id2: Int = 0
        // The cursor is the id of the last held message, so a last id of 57 requests id=57; an
        // empty list sends id=0, the same as loadDatas.
        if(arr.size > 0) {
            id2 = arr[arr.size - 1].id!!
        }
        Fuel.get(UrlList.SUBJECTCHAT + "/" + id+"?id=$id2&limit=${AppConfig.PAGELIMIT}")
                .response(object : ResponseDeserializable<res_subjectchatmessage> {
                    override fun deserialize(reader: Reader): res_subjectchatmessage {
                        return  Gson().fromJson(reader, object : TypeToken<res_subjectchatmessage>() {}.type)
                    }
                }) { req, res, result ->
                    when (result) {
                        is Result.Failure -> {//请求失败情况
                            val error = result.error
                            if(error.localizedMessage?.contains("Unable to resolve host") == true){
                                this.itemView?.onError("网络可能断开了")
                            }else {
                                this.itemView?.onError(error.localizedMessage ?: error.toString())
                            }
                        }
                        is Result.Success -> {

                            val data = result.value
                            if (data.status == 200) {//请求成功
                                // The results go to the fragment's loadMore, not loadSuccess.
                                this.itemView?.loadMore(data.data)
                            } else {
                                itemView?.onError(data.msg)
                            }
                        }
                    }
                }
    }

    override fun destoryView() {
        // After this each itemView?. call in a pending callback does nothing.
        if(itemView!=null){
            itemView = null
        }
    }
}
