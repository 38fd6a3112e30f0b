// Stand-in for the video compressor the app bundled (its re-encoding is not rebuilt): see VideoCompress.
package tech.pelvira.www.nani.videocompressor

import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Readies a picked video for upload at destPath. Stand-in for the video compressor the app
 * bundled: the video is copied as it is, without re-encoding, on a worker thread; the listener
 * hears the start, the progress and the end on the main thread.
 */
object VideoCompress {

    interface CompressListener {
        fun onStart()
        fun onSuccess()
        fun onFail()
        fun onProgress(percent: Float)
    }

    fun compressVideoMedium(srcPath: String?, destPath: String, listener: CompressListener) {
        val main = Handler(Looper.getMainLooper())
        listener.onStart()
        Thread {
            val ok = try {
                val src = File(srcPath ?: "")
                File(destPath).parentFile?.mkdirs()
                src.isFile && src.copyTo(File(destPath), true).length() == src.length()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            main.post {
                if (ok) {
                    listener.onProgress(100f)
                    listener.onSuccess()
                } else {
                    listener.onFail()
                }
            }
        }.start()
    }
}
