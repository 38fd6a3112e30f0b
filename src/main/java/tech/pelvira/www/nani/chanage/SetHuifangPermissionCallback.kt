/*
 * Handles the permission request result: when all requested permissions are granted it calls the
 * fragment's buyH, otherwise it shows a string-resource tip.
 */
package tech.pelvira.www.nani.chanage

import com.hjq.permissions.OnPermissionCallback

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

class SetHuifangPermissionCallback(private val fragment: MainChanageFragment):OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted){
            fragment.buyH()
        }else{
            util.showTip(fragment.getString(R.string.xiazaiwenjiandaogongong), 1)
        }
    }
}
