package tech.pelvira.www.nani.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback

/**
 * Tells the user why the permissions are needed (message) before the system asks for them;
 * declining leaves them denied.
 */
class PermissionInterceptor(private val message: String) : IPermissionInterceptor {
    override fun launchPermissionRequest(activity: Activity, allPermissions: List<String>, callback: OnPermissionCallback) {
        AlertDialog.Builder(activity)
            .setTitle("授权提示")
            .setMessage(message)
            .setPositiveButton("去授权") { _, _ -> super.launchPermissionRequest(activity, allPermissions, callback) }
            .setNegativeButton("取消") { _, _ -> callback.onDenied(allPermissions, false) }
            .show()
    }
}
