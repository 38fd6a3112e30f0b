/*
 * Turns a picked Uri into a File that callers can read by path. A Uri without a scheme, or with
 * the file scheme, maps straight to its path. Any other Uri is streamed into the app cache, and
 * displayName decides the cached file's name.
 */
package tech.pelvira.www.nani.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

/**
 * The file behind a picked Uri: a file Uri gives its file, a content Uri is copied into the cache
 * under its display name.
 */
object UriTool {

    fun getFileByUri(context: Context?, uri: Uri?): File? {
        if (context == null || uri == null) {
            return null
        }
        // With no scheme the Uri is taken as a bare path. A null path gives null rather than a
        // File.
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let { File(it) }
        }
        return try {
            // Uri.encode escapes characters such as '/' so the copy lands directly in cacheDir.
            // Picking two items with the same name overwrites the earlier copy.
            val file = File(context.cacheDir, Uri.encode(displayName(context, uri)))
            // A null stream from the resolver returns null before the file is handed back. use
            // closes both streams even when copying throws.
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { input.copyTo(it) }
            } ?: return null
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun displayName(context: Context, uri: Uri): String {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // If the column is missing or null, the name falls back to the Uri's last segment,
            // then to the current time in milliseconds.
            if (it.moveToFirst() && !it.isNull(0)) {
                return it.getString(0)
            }
        }
        return uri.lastPathSegment ?: System.currentTimeMillis().toString()
    }
}
