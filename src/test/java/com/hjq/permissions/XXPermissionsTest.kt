/*
 * Checks under Robolectric what XXPermissions reports to an OnPermissionCallback. answers records
 * each call as a string, so both the content and the order of calls can be compared. A permission
 * that is already granted answers at once. A two-permission request waits for
 * onRequestPermissionsResult, and a mixed result gives onDenied for the denied one, then onGranted
 * with allGranted false.
 */
package com.hjq.permissions

import android.app.Application
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XXPermissionsTest {
    private val answers = mutableListOf<String>()
    /**
     * onGranted records the list and allGranted, while onDenied leaves out doNotAskAgain, so the
     * assertions do not depend on it.
     */
    private val callback = object : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) { answers += "granted $permissions $allGranted" }
        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) { answers += "denied $permissions" }
    }

    @Test
    fun callbackGetsWhatTheSystemGranted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val app = shadowOf(activity.application as Application)
        // CAMERA is granted before the first request, so that request needs no system prompt and
        // calls back synchronously.
        app.grantPermissions(Permission.CAMERA)

        XXPermissions.with(activity).permission(Permission.CAMERA).request(callback)
        assertEquals(listOf("granted [${Permission.CAMERA}] true"), answers)

        answers.clear()
        XXPermissions.with(activity).permission(Permission.CAMERA, Permission.RECORD_AUDIO).request(callback)
        assertEquals(emptyList<String>(), answers) // the system is asked first
        // The shadow keeps the last request the library sent, and its requestCode and permissions
        // are echoed back below.
        val asked = shadowOf(activity).lastRequestedPermission
        // The app shadow is set to match the results passed below, so any later check of the grant
        // state agrees with them.
        app.grantPermissions(Permission.RECORD_AUDIO)
        app.denyPermissions(Permission.CAMERA)
        // Results pair with asked.requestedPermissions by position: the first is denied and the
        // second is granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("denied [${Permission.CAMERA}]", "granted [${Permission.RECORD_AUDIO}] false"), answers)
    }
}
