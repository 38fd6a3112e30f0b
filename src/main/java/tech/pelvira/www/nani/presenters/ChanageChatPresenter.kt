/*
 * Requests subject data from the server with Fuel, parses each JSON body through Gson and reports
 * the outcome to the ChanageChatActivity it was built with. getSubjectInfo fetches one subject by
 * id and deleteSub deletes one. A body whose status is not 200 shows its msg through TipView. A
 * request that fails outright calls onFail with a message chosen by whether the error text
 * mentions host resolution.
 */
package tech.pelvira.www.nani.presenters

import android.util.Log
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.ChanageChatActivity
import tech.pelvira.www.nani.widget.TipView

/**
 * 聊天消息
 */
class ChanageChatPresenter(val activity: ChanageChatActivity) {
    fun getSubjectInfo(id: Int,type:String){
        // The id is appended as the last path segment after CHANAGE and SUBJECT, so for id 7 the
        // URL ends in SUBJECT/7.
        val s= "${UrlList.CHANAGE}${UrlList.SUBJECT}/${id}"
        Fuel.get(s).response(object : ResponseDeserializable<res_chanage> {
            override fun deserialize(reader: Reader): res_chanage{
                return Gson().fromJson<res_chanage>(reader,object : TypeToken<res_chanage>() {}.type) }
        }){ _, _, result ->
            when(result){
                is com.github.kittinunf.result.Result.Success->{
                    //服务器有回应
                    val json=result.value
                    // This status is the field inside the JSON body, checked apart from whether
                    // the HTTP request itself succeeded.
                    if(json.status==200){
                        //成功
                        if(json.data.size==1){
                            // Only a list of exactly one item counts as found; an empty list or
                            // several items both hand back an empty chanage.
                            activity.finishSubjectInfo(json.data[0])
                        }else{
                            activity.finishSubjectInfo(chanage())//返回空结果
                        }
                    }else{
                        //逻辑失败
                        TipView.instance?.show(json.msg,1)
                    }
                }
                is com.github.kittinunf.result.Result.Failure->{
                    // localizedMessage can be null, so the error's toString is used instead to
                    // keep the text check below working.
                    val errormsg_sys=result.error.localizedMessage ?: result.error.toString()
                    if(errormsg_sys.contains("Unable to resolve host")){
                        activity.onFail("网络可能断开了")
                    }else{
                        activity.onFail("服务器开小差了")
                    }
                }
            }
        }
    }

    fun deleteSub(id: Int){
        Log.e("deleteSub",id.toString())
        // Unlike the lookup, this URL has no SUBJECT segment, so the id follows CHANAGE directly.
        val s= "${UrlList.CHANAGE}/${id}"
        Fuel.delete(s).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general{
                return Gson().fromJson<res_general>(reader,object : TypeToken<res_general>() {}.type) }
        }){ req, resp, result2 ->
            when(result2){
                is com.github.kittinunf.result.Result.Success->{
                    //服务器有回应
                    val json=result2.value
                    Log.e("json",json.toString())
                    if(json.status==200){
                        //成功
                        activity.finishDelete()
                    }else{
                        //逻辑失败
                        TipView.instance?.show(json.msg,1)
                    }
                }
                is com.github.kittinunf.result.Result.Failure->{
                    val errormsg_sys=result2.error.localizedMessage ?: result2.error.toString()
                    if(errormsg_sys.contains("Unable to resolve host")){
                        activity.onFail("网络可能断开了")
                    }else{
                        activity.onFail("服务器开小差了")
                    }
                }
            }
        }
    }
}
