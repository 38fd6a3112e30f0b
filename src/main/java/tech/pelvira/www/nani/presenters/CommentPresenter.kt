/*
 * Fetches pages of comments for the item with the given id, decodes each JSON body into
 * res_comment with Gson, and hands the outcome to the attached view. loadDatas asks for the first
 * page with cursor 0. loadMore continues after the last comment the caller already holds.
 * destoryView clears the view, so callbacks that arrive later do nothing.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.models.urls.net.res_comment

class CommentPresenter (var itemView: BaseView<List<comment>>?,var id:Int):BaseListPresenter<comment>{
    /**
     * Incremented after each successful loadMore; loadDatas leaves it unchanged.
     */
    var p = 0
    override fun loadDatas(arr: ArrayList<tech.pelvira.www.nani.models.urls.datamodel.comment>) {
        // Cursor 0 requests the first page, and limit comes from AppConfig.PAGELIMIT; for example,
        // id 12 gives COMMENT/12?id=0&limit=N.
        com.github.kittinunf.fuel.Fuel.get(UrlList.COMMENT+"/"+id.toString()+"?id=0&limit="+ AppConfig.PAGELIMIT).response(object: ResponseDeserializable<res_comment> {
            override fun deserialize(reader: Reader): res_comment {
                return Gson().fromJson<res_comment>(reader,object: TypeToken<res_comment>(){}.type)
            }
        }){ _, _, result ->
            when(result){
                is Result.Success ->{
                    // A decoded body can still hold an application error, so only status 200 is
                    // passed on as data and any other status shows the body's msg.
                    if(result.value.status == 200){
                        itemView?.loadSuccess(result.value.data,true)
                    }else{
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure->{
                    // localizedMessage may be null, and comparing with true sends null to the else
                    // branch, which falls back to toString(); host lookup failures get a fixed
                    // message instead.
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    }else{
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<comment>) {
        // The cursor is the id of the last comment in arr, or 0 when arr is empty; a last id of 57
        // gives ?id=57&limit=N.
        com.github.kittinunf.fuel.Fuel.get(UrlList.COMMENT+"/"+id.toString()+"?id="+(if(arr.size > 0){
            arr[arr.size-1].id
        }else{
            0
        }).toString()+"&limit="+ AppConfig.PAGELIMIT).response(object: ResponseDeserializable<res_comment> {
            override fun deserialize(reader: Reader): res_comment {
                return Gson().fromJson<res_comment>(reader,object: TypeToken<res_comment>(){}.type)
            }
        })
        { _, _, result ->
            when(result){
                is Result.Success ->{
                    if(result.value.status == 200){
                        itemView?.loadMore(result.value.data)
                        p++
                    }else{
                        itemView?.onError(result.value.msg)
                    }
                }
                is Result.Failure->{
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                        itemView?.onError("网络可能断开了")
                    }else{
                        itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                    }
                }
            }
        }
    }

    /**
     * Each itemView call above uses ?., so once this is null, responses for requests still in
     * flight are dropped.
     */
    override fun destoryView() {
        if(itemView!=null){
            itemView = null
        }
    }

}
