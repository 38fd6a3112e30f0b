/*
 * Adapts Luban image compression to a function from one file to a list of files, using the
 * activity as context.
 */
package tech.pelvira.www.nani.chanage

import java.io.File
import top.zibin.luban.Luban

class ChanageChatCompressFunction(private val activity: ChanageChatActivity) : (File) -> List<File> {

    // Compresses the picked image with Luban
    override fun invoke(file: File): List<File> {
        return Luban.with(activity).load(file).get()
    }
}
