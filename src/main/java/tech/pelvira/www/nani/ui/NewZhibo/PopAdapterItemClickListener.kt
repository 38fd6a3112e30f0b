/*
 * Plays the sound picked at a popup list position. The entry's str names both an asset (str.wav)
 * and a cached file (str.mp3) in the app's external "apk" files directory. The asset is copied
 * only when that file is absent, so later picks reuse the copy. The path and index then go to
 * fuqiu's playMusic, and popXiao is dismissed.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import java.io.File
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.utils.FileUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.fuqiu

class PopAdapterItemClickListener(private val list: List<keyvalues>,
                                          private val activity: PersonalChannelActivity
) : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        val file: File = AppApplication.getInstance()
            .applicationContext
            .getExternalFilesDir("apk")!!
        val absolutePath = file.absolutePath
        val file1 = File(absolutePath)
        if (!file1.exists()) {
            util.showTip("创建文件失败")
            return
        }
        // Example: str "a" gives <dir>/a.mp3, filled from asset a.wav. The index must lie within
        // list, or list[index] throws.
        var ss = absolutePath + File.separator + list[index].str + ".mp3"
        val file2 = File(ss)
        if (!file2.exists()) {
            val assetName = list[index].str + ".wav"
            // 拷贝
            FileUtil.CopyAsset(activity, assetName, ss)
        }
        fuqiu.getInstance()?.playMusic(index, ss)
        activity.popXiao?.get()?.dismiss()
    }
}
