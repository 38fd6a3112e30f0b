// Stands in for XXPermissions (com.hjq.permissions), which no registry here serves:
// what is granted already is answered at once; the rest is asked of the system through the
// activity's result registry, and the callback gets the granted and the denied lists.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger requests = new AtomicInteger();
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() {};

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(permissions);
        Activity activity = activityOf(context);
        if (granted(context, all).size() == all.size()) {
            callback.onGranted(all, true);
        } else if (activity instanceof ComponentActivity) {
            interceptor.launchPermissionRequest(activity, all, callback);
        } else {
            answer(context, null, all, callback); // nothing to ask the system through
        }
    }

    static void launch(Activity activity, List<String> all, OnPermissionCallback callback) {
        ComponentActivity host = (ComponentActivity) activity;
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(host.getActivityResultRegistry().register("XXPermissions#" + requests.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    answer(host, host, all, callback);
                }));
        launcher.get(0).launch(all.toArray(new String[0]));
    }

    private static void answer(Context context, Activity asked, List<String> all, OnPermissionCallback callback) {
        List<String> granted = granted(context, all);
        List<String> denied = new ArrayList<>(all);
        denied.removeAll(granted);
        if (!denied.isEmpty()) {
            boolean doNotAskAgain = false;
            for (String permission : denied) {
                doNotAskAgain |= asked == null || !ActivityCompat.shouldShowRequestPermissionRationale(asked, permission);
            }
            callback.onDenied(denied, doNotAskAgain);
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
    }

    private static List<String> granted(Context context, List<String> permissions) {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            boolean ok;
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ok = Environment.isExternalStorageManager();
            } else {
                String asked = Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) ? Permission.WRITE_EXTERNAL_STORAGE : permission;
                ok = ContextCompat.checkSelfPermission(context, asked) == PackageManager.PERMISSION_GRANTED;
            }
            if (ok) granted.add(permission);
        }
        return granted;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
