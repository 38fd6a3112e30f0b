/*
 * Handles the upload-token reply for a chain of image uploads. On success it uploads the first
 * entry of imgs to Qiniu under fileName and swaps its local path in newLL for the static URL. It
 * then drops that entry and either finishes or passes the rest to presenter.uploadArtQiniu. The
 * failure paths here report to the delegate and still call listener with the current text. The
 * callers keep sharing fileName and newLL through ObjectRef holders.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import java.io.File
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnReturnStringListener
import tech.pelvira.www.nani.models.urls.net.res_uploadtoken

class UploadArtHandler(
        private val uploadManager:UploadManager,
        private val imgs:ArrayList<Pair<String, File>>,
        private val fileName:Ref.ObjectRef<String>,
        private val newLL:Ref.ObjectRef<String>,
        private val listener:OnReturnStringListener,
        private val presenter: SubmitPresenter
):(Request,Response,Result<res_uploadtoken,FuelError>)->Unit{
    override fun invoke(p1: Request, p2: Response, p3: Result<res_uploadtoken, FuelError>) {
        p3.success {
            // With an empty token nothing is uploaded; the failure is reported and listener is called.
            if(p3.get().uploadToken!=""){
                // Each token uploads only imgs[0], stored under the key fileName.element.
                uploadManager.put(imgs[0].second,fileName.element,p3.get().uploadToken
                        ,{key,info,response->
                            if (response!=null){
                                // For example, text holding "/sd/a.png" as imgs[0].first gets
                                // STATICURL + "/" + fileName in its place. This must run before
                                // removeAt, since it reads imgs[0].first.
                                newLL.element = newLL.element.replace(imgs[0].first,AppConfig.STATICURL+"/"+fileName.element)
                                imgs.removeAt(0)
                                if (imgs.size==0){
                                    listener.onFinish(newLL.element)
                                }else{
                                    // The callback stores the returned text in newLL before
                                    // passing it on.
                                    presenter.uploadArtQiniu(imgs,newLL.element,object:OnReturnStringListener{
                                        override fun onFinish(str: String) {
                                            newLL.element = str
                                            listener.onFinish(newLL.element)
                                        }
                                    })

                                }
                            }else{
                                // A null response from Qiniu counts as a failed upload.
                                val delegate = presenter.delegate.get()
                                if (delegate!=null){
                                    delegate.onFail("上传文件失败")
                                }
                                listener.onFinish(newLL.element)
                            }
                        },
                        UploadOptions(null,null,false,
                                UpProgressHandler { key, percent ->
                                    val delegate = presenter.delegate.get()
                                    if (delegate!=null){
                                        // Qiniu reports a fraction, so scaling by 100 gives a
                                        // percentage.
                                        delegate.onLoading("上传发布中",percent.toFloat()*100)
                                    }
                                },null))

            }else{
                val delegate = presenter.delegate.get()
                if (delegate!=null){
                    delegate.onFail("上传文件失败")
                }
                listener.onFinish(newLL.element)
            }
        }
        // A failed token request ends the chain with the text as it stands.
        p3.failure {
            val delegate = presenter.delegate.get()
            if (delegate!=null){
                delegate.onFail("上传文件失败")
            }
            listener.onFinish(newLL.element)
        }
    }
}
