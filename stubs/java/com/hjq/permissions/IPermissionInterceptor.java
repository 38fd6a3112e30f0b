// Stands in for XXPermissions (com.hjq.permissions), which no registry here serves:
// lets the app step in before the system is asked (to tell the user why, say).
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    /** Asks the system for the permissions; an interceptor that overrides this calls it to go on. */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        XXPermissions.launch(activity, allPermissions, callback);
    }
}
