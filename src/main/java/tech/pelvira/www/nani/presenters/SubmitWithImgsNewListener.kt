/*
 * Finishes an upload-then-submit flow by merging the returned file names with any names already in
 * the form, then putting the merged list into the "names" field. The form is posted only when the
 * count of new names equals the expected file count; otherwise an upload failure is reported
 * without posting. The JSON reply is read as res_general, and status 200 passes the id, message
 * and merged names to the delegate's onSuccess. Other statuses and transport errors go to onFail,
 * onFinnally runs after either, and an empty name list does nothing.
 */
package tech.pelvira.www.nani.presenters

import android.util.Log
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_general

@Suppress("UNCHECKED_CAST")
class SubmitWithImgsNewListener(val params:List<Pair<String,Any?>>,val fileSize:Ref.IntRef,val presenter:SubmitPresenter,val url:String): OnReturnListener {
    override fun onFinish(arr: ArrayList<String>) {
        val paramsNew: MutableList<Pair<String, Any?>> = ArrayList(params)
        var namesReturn = ""
        if (arr.size > 0) {
            var old_names = ""
            // 取出并移除第一个已有的 names 参数
            val index = paramsNew.indexOfFirst { (k, _) -> k == "names" }
            if (index >= 0) {
                old_names = paramsNew[index].second.toString()
                paramsNew.removeAt(index)
            }
            Log.e("namesnames",old_names)
            // For example, an existing "a.jpg" plus new [b.jpg, c.jpg] gives "a.jpg,b.jpg,c.jpg";
            // with no existing entry, only "b.jpg,c.jpg" is sent and returned.
            if (old_names == "") {
                Log.e("namesnames","names")
                paramsNew.add(Pair("names", arr.joinToString(",")))
                namesReturn = arr.joinToString(",")
            }else{
                Log.e("namesnames","names11")
                paramsNew.add(Pair("names", "${old_names},${arr.joinToString(",")}"))
                namesReturn = "${old_names},${arr.joinToString(",")}"
            }
            // Only the new names are counted against fileSize, not the merged list.
            if (fileSize.element == arr.size){
                //已经完成文件上传
                val gson = Gson()
                Fuel.post(url,paramsNew).response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general? =
                        gson.fromJson(
                            reader,
                            object: TypeToken<res_general>(){}.type
                        )

                }){request, response, result ->
                    result.success {
                        val res = result.get()
                        when(res.status){
                            200-> presenter.delegate.get()?.onSuccess(returnData(res.id,res.msg,namesReturn))
                            else->presenter.delegate.get()?.onFail(res.msg)
                        }
                    }

                    result.failure {
                        // A failed host resolution is recognised by its message text and reported
                        // as a lost network.
                        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                            //无法解析主机，网络异常
                            presenter.delegate.get()?.onFail(
                                "网络可能断开了"
                            )
                        } else {
                            presenter.delegate.get()?.onFail("服务器开小差了")
                        }

                    }

                    presenter.delegate.get()?.onFinnally()

                }

            }else{
                presenter.delegate.get()?.onFail("文件上传失败")
            }

        }
    }
}
