/*
 * Handles the response to an upload-token request and can be passed wherever a Fuel (Request,
 * Response, Result) callback is expected. On success, the result and every constructor value go
 * unchanged to uploadQiniuSuccess. On failure, a message goes to the presenter's delegate and the
 * listener is ended with an empty list.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.qiniu.android.storage.UploadManager
import java.io.File
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.models.urls.net.res_uploadtoken

/**
 * The Ref.ObjectRef holders are passed on as the same objects, so whoever shares them sees a write
 * to their element.
 */
internal class UploadVideoHandler(private val uploadManager: UploadManager,
                                   private val files: MutableList<File>,
                                   private val fileName: Ref.ObjectRef<String>,
                                   private val presenter: SubmitPresenter,
                                   private val listener: OnReturnListener,
                                   private val fileNameEncode: kotlin.jvm.internal.Ref.ObjectRef<String>,
                                   private val isLoading: Boolean) : (Request, Response, Result<res_uploadtoken, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_uploadtoken, FuelError>) {

        result.success { uploadQiniuSuccess(result, uploadManager, files, fileName, presenter, listener, fileNameEncode, isLoading) }
        result.failure {
            val localizedMessage = it.localizedMessage ?: it.toString()

            // An unresolved host gets a network-disconnected message and any other failure a
            // generic server message. Both branches call onFinish with an empty list, so the
            // listener always learns that the upload ended.
            if (localizedMessage?.contains("Unable to resolve host") == true) {
                presenter.delegate.get()?.onFail("网络可能断开了")
                listener.onFinish(java.util.ArrayList())
            } else {
                presenter.delegate.get()?.onFail("服务器开小差了")
                listener.onFinish(java.util.ArrayList())
            }
        }
    }
}
