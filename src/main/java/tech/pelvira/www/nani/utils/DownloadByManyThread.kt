/*
 * url must be set with url() before download is called. download runs fetch on the calling thread
 * and turns any exception into the failure callback. fetch sends a HEAD request for the length and
 * range support, sizes the file up front, then starts THREADS workers. Each worker writes its own
 * byte range through a separate RandomAccessFile, and fetch joins them all and deletes the file if
 * any worker failed.
 */
package tech.pelvira.www.nani.utils

import android.app.Activity
import android.content.Context
import android.os.Environment
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import tech.pelvira.www.nani.intl.OnItemClickListener

/**
 * Downloads a file into the public Downloads folder in THREADS parts at once (in one piece when
 * the server gives no length or takes no ranges), then tells the listener on activity's main thread: the saved path with
 * index 0, or an empty text with index -1 when it failed. Call it off the main thread.
 */
class DownloadByManyThread(private val context: Context, private val suffix: String) {

    private var url = ""

    fun url(url: String): DownloadByManyThread {
        this.url = url
        return this
    }

    fun download(activity: Activity, listener: OnItemClickListener) {
        val path = try {
            fetch().absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        activity.runOnUiThread { listener.onclick(path, if (path == "") -1 else 0) }
    }

    private fun fetch(): File {
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            ?: context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        dir.mkdirs()
        val file = File(dir, System.currentTimeMillis().toString() + suffix)
        val head = URL(url).openConnection() as HttpURLConnection
        head.requestMethod = "HEAD"
        val length = head.contentLengthLong
        val ranges = head.getHeaderField("Accept-Ranges") == "bytes"
        head.disconnect()
        if (length <= 0 || !ranges) {
            (URL(url).openConnection() as HttpURLConnection).inputStream.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            return file
        }
        // Sizing the file first lets each worker seek to its own offset and write there, whatever
        // order the parts finish in.
        RandomAccessFile(file, "rw").use { it.setLength(length) }
        // Part size rounds up so the parts cover every byte: length 10 gives part 4 and ranges
        // 0-3, 4-7 and 8-9.
        val part = (length + THREADS - 1) / THREADS
        val errors = ArrayList<Exception>()
        val workers = (0 until THREADS).map { i ->
            Thread {
                val start = i * part
                val end = minOf(length, start + part) - 1
                // A tiny file can leave a part starting past the end: length 2 gives part 1, and
                // worker 2 starts at 2, past end 1, so it does nothing.
                if (start > end) return@Thread
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.setRequestProperty("Range", "bytes=$start-$end")
                    connection.inputStream.use { input ->
                        RandomAccessFile(file, "rw").use { out ->
                            out.seek(start)
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // errors is shared by all workers, so each addition is synchronized.
                    synchronized(errors) { errors.add(e) }
                }
            }.apply { start() }
        }
        // Waits for every worker before checking errors, so on return the file is either complete
        // or deleted.
        workers.forEach { it.join() }
        if (errors.isNotEmpty()) {
            file.delete()
            // Only the first error collected is rethrown.
            throw errors[0]
        }
        return file
    }

    companion object {
        private const val THREADS = 3
    }
}
