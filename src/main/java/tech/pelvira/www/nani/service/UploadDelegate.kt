/*
 * Contract for uploading one file with form parameters to a URL, implemented by UploadService's
 * binder.
 */
package tech.pelvira.www.nani.service

import com.github.kittinunf.fuel.core.DataPart

interface UploadDelegate {
    fun uploadVideo(url: String, params: List<Pair<String, Any?>>, file: DataPart)
}
