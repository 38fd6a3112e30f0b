/*
 * Moves on to the fragment's buyH only when every requested permission is granted. A partial grant
 * instead shows a tip asking for all-files access.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.hjq.permissions.OnPermissionCallback
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.utils.util

internal class HuifangPermissionCallback(private val fragment: MainChanageFragment) : OnPermissionCallback {
    
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) fragment.buyH()
        else {
            util.showTip("下载文件到公共目录需要开启所有文件访问权限", 1)
        }
    }
    
}
