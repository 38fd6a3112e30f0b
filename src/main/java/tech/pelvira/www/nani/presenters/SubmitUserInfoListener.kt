/*
 * Finishes a batch file upload by posting a copy of the form fields with the returned file names
 * added as one comma-joined "names" field. If the number of names differs from the expected file
 * count, it reports an upload failure to the presenter's delegate instead.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.intl.OnReturnListener

class SubmitUserInfoListener(val params: List<Pair<String, Any?>>,val fileSize:Ref.IntRef,val presenter:SubmitPresenter,val url:String): OnReturnListener {
    @Suppress("UNCHECKED_CAST")
    override fun onFinish(arr: ArrayList<String>) {
        var paramsNew: MutableList<Pair<String, Any?>> = ArrayList(params)
        // An empty name list does nothing: nothing is posted and the delegate is not called.
        if (arr.size > 0) {
            paramsNew.add(Pair("names", arr.joinToString(",")))
            // fileSize is a mutable box that is read when this runs, so it uses the count as it
            // stands at that moment.
            if (fileSize.element == arr.size){
                //已经完成文件上传
                Fuel.post(url,paramsNew).response(SubmitUserInfoDeserializer(Gson()),SubmitUserInfoFinish(presenter))
            }else{
                presenter.delegate.get()?.onFail("文件上传失败")
            }

        }

    }
}
