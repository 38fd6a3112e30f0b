/*
 * Runs one file through Luban with the activity as context and returns the files that get
 * produces.
 */
package tech.pelvira.www.nani.chanage

import java.io.File
import top.zibin.luban.Luban

class LubanCompressor(private val activity: PersonalChannelActivity) : (File) -> List<File> {
  override fun invoke(file: File): List<File> {
    return Luban.with(activity).load(file).get()
  }
}
