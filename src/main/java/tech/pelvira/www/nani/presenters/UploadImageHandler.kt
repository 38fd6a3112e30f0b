/*
 * Handles the reply to an upload-token request for a batch of image files and uploads them to
 * Qiniu one at a time, collecting each file's public URL. With a good token it puts files[0] under
 * the current fileName. It then removes that file from the pending list held in newL and adds its
 * URL to the list held in newLL. After that it either finishes or passes what remains to
 * presenter.uploadQiniu for the next round. Every branch ends by calling listener.onFinish, with
 * an empty list whenever the token or an upload fails.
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
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.models.urls.net.res_uploadtoken

internal class UploadImageHandler(private val uploadManager: UploadManager,
                           private val files: List<File>,
                           private val fileName: Ref.ObjectRef<String>,
                           private val presenter: SubmitPresenter,
                           private val listener: OnReturnListener,
                           private val newL: Ref.ObjectRef<MutableList<File>>,
                           private val newLL: Ref.ObjectRef<ArrayList<String>>,
                           private val type: String,
                           private val seconds: String,
                           private val isLoading: Boolean): (Request, Response, Result<res_uploadtoken, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, p3: Result<res_uploadtoken, FuelError>) {
        p3.success {
            val result = p3.get()
            if (result.uploadToken != "") {
                // files must hold at least one element, and files[0] is the file uploaded in this
                // round.
                uploadManager.put(files[0], fileName.element, result.uploadToken, { key, info, response ->
                    if (response != null) {
                        (newL.element as MutableList<File>).remove(files[0])
                        newLL.element.add(AppConfig.STATICURL + "/" + fileName.element)
                        if (newL.element.size == 0) {
                            listener.onFinish(newLL.element)
                        } else {
                            // Upload the remaining files one by one, collecting their URLs
                            presenter.uploadQiniu(type, newL.element, newLL.element, seconds, object : OnReturnListener {
                                override fun onFinish(arr: ArrayList<String>) {
                                    // The chained call's final list replaces the list in the
                                    // holder, so anyone sharing newL and newLL sees the full
                                    // result.
                                    newLL.element = arr
                                    listener.onFinish(newLL.element)
                                }
                            })
                        }
                    } else {
                        presenter.delegate.get()?.onFail("上传文件失败")
                        listener.onFinish(ArrayList())
                    }
                }, UploadOptions(null, null, false, object : UpProgressHandler {
                    override fun progress(key: String?, percent: Double) {
                        // Progress reaches the delegate only when isLoading is set; percent is
                        // scaled by 100, so 0.5 is shown as 50.0.
                        if (isLoading) {
                            presenter.delegate.get()?.onLoading("上传发布中", percent.toFloat() * 100)
                        }
                    }
                }, null))
            } else {
                presenter.delegate.get()?.onFail("token获取失败")
                listener.onFinish(ArrayList())
            }
        }
        p3.failure {
            // An error message about failing to resolve the host is reported as a lost network;
            // any other request error is reported as a server problem.
            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                presenter.delegate.get()?.onFail("网络可能断开了")
                listener.onFinish(ArrayList())
            } else {
                presenter.delegate.get()?.onFail("服务器开小差了")
                listener.onFinish(ArrayList())
            }
        }
    }

}
