// Stand-in for the old Weibo SDK's share handler (com.sina.weibo.sdk.share); see WbSdk.
// It hands the message to the Weibo app, if the package manager knows one, and reads the app's
// answer from the result intent; no Weibo app is on this device, so no share is ever reported done
// unless a result says so.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    public static final int REQUEST_SHARE = 765;
    /** Int extra of the Weibo app's answer: one of the RESULT_ codes. */
    public static final String EXTRA_RESULT = "weibo_share_result";
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers the app installed with WbSdk.install; false if none was. */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public boolean isWbAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the Weibo app's share screen; its answer comes back to the activity's onActivityResult. */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        if (!registered || !isWbAppInstalled() || message == null || message.mediaObject == null) return;
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                .putExtra("title", message.mediaObject.title)
                .putExtra("url", message.mediaObject.actionUrl);
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    /** A result with no answer in it counts as cancelled. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback == null) return;
        int result = data == null ? RESULT_CANCEL : data.getIntExtra(EXTRA_RESULT, RESULT_CANCEL);
        if (result == RESULT_OK) callback.onWbShareSuccess();
        else if (result == RESULT_FAIL) callback.onWbShareFail();
        else callback.onWbShareCancel();
    }
}
