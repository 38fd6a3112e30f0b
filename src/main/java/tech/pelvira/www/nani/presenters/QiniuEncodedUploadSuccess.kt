/*
 * Uploads the first of the given files to Qiniu storage, using the token from an upload-token
 * request that has already finished, and reports the result to an OnReturnListener. The class is
 * itself a function of the token response, and uploadQiniuSuccess builds it and invokes it at
 * once. When the upload succeeds, the listener gets a one-element list holding the static URL
 * built from the encoded name. When the token is empty or the upload fails, the presenter's
 * delegate gets a message and the listener gets an empty list. fileNameEncode.element is read only
 * when the upload completes, so the URL uses its value at that moment.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import java.io.File
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.models.urls.net.res_uploadtoken

internal class QiniuEncodedUploadSuccess(private val result: Result<res_uploadtoken, FuelError>,
                          private val uploadManager: UploadManager,
                          private val files: List<File>,
                          private val fileName: Ref.ObjectRef<String>,
                          private val presenter: SubmitPresenter,
                          private val listener: OnReturnListener,
                          private val fileNameEncode: Ref.ObjectRef<String>,
                          private val isLoading: Boolean): (res_uploadtoken) -> Unit {

    override fun invoke(p1: res_uploadtoken) {
        // The token is read from result, not from p1; uploadQiniuSuccess passes result.get() as
        // p1, so both hold the same value there.
        val tokenResponse = result.get()
        // An empty token counts as a failed token request, and no upload starts.
        if (tokenResponse.uploadToken != "") {
            // Stored under the plain key, reported by its encoded name
            uploadManager.put(files[0], fileName.element, tokenResponse.uploadToken, { key, info, response ->
                if (response != null) {
                    listener.onFinish(arrayListOf(AppConfig.STATICURL + "/" + fileNameEncode.element))
                } else {
                    presenter.delegate.get()?.onFail("上传文件失败")
                    listener.onFinish(ArrayList())
                }
            }, UploadOptions(null, null, false, object : UpProgressHandler {
                override fun progress(key: String?, percent: Double) {
                    // Progress reaches the delegate only when isLoading is set; percent is scaled
                    // by 100, so 0.42 is shown as 42.0.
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

}

/** What UploadVideoHandler runs once the upload token has come. */
internal fun uploadQiniuSuccess(result: Result<res_uploadtoken, FuelError>, uploadManager: UploadManager, files: List<File>,
                                fileName: Ref.ObjectRef<String>, presenter: SubmitPresenter, listener: OnReturnListener,
                                fileNameEncode: Ref.ObjectRef<String>, isLoading: Boolean) =
    QiniuEncodedUploadSuccess(result, uploadManager, files, fileName, presenter, listener, fileNameEncode, isLoading)(result.get())
