/*
 * Writes a bundled asset out to a file path, creating the parent folders first.
 */
package tech.pelvira.www.nani.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream

object FileUtil {

    /**
     * Copies the asset named assetName to the file at path.
     */
    fun CopyAsset(context: Context, assetName: String, path: String) {
        try {
            File(path).parentFile?.mkdirs()
            context.assets.open(assetName).use { input ->
                FileOutputStream(path).use { input.copyTo(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed copy leaves no partial file behind, and the exception still reaches the
            // caller.
            File(path).delete()
            throw e
        }
    }
}
