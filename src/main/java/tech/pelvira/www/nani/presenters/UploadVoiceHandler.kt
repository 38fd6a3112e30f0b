/*
 * Handles the reply to an upload-token request for a single voice file. With a non-empty token it
 * uploads files[0] to Qiniu under fileName.element, and the listener gets a one-element list
 * holding the static URL. An empty token, a failed upload or a failed token request each send a
 * message to the presenter's delegate and give the listener an empty list, so the caller is called
 * back on every path. Upload progress goes to the delegate only when isLoading is true.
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

internal class UploadVoiceHandler(private val uploadManager: UploadManager,
                            private val files: List<File>,
                            private val fileName: Ref.ObjectRef<String>,
                            private val presenter: SubmitPresenter,
                            private val listener: OnReturnListener,
                            private val isLoading: Boolean): (Request, Response, Result<res_uploadtoken, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, p3: Result<res_uploadtoken, FuelError>) {
        p3.success {
            val result = p3.get()
            if (result.uploadToken != "") {
                // Only the first file is uploaded; any other entries in files are ignored here.
                uploadManager.put(files[0], fileName.element, result.uploadToken, { key, info, response ->
                    if (response != null) {
                        listener.onFinish(arrayListOf(AppConfig.STATICURL + "/" + fileName.element))
                    } else {
                        presenter.delegate.get()?.onFail("上传文件失败")
                        listener.onFinish(ArrayList())
                    }
                }, UploadOptions(null, null, false, object : UpProgressHandler {
                    override fun progress(key: String?, percent: Double) {
                        if (isLoading) {
                            // percent is scaled by 100 before display, so 0.5 is shown as 50.0.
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
