// Stand-in for the QQ open SDK (com.tencent.tauth), which can't be had here: it ships only as a
// download from the QQ open platform and hands shares to the QQ app, which isn't on this device.
// No share reaches QQ, so each one answers the caller's listener with onError, never a success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    /** The error code a share gets when QQ can't be reached. */
    public static final int ERROR_QQ_UNAVAILABLE = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** context and authorities (the app's file provider) would serve the QQ app, absent here. */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    /** Like the real SDK, the answer comes back later on the main thread, not inside the call. */
    private void answer(IUiListener listener) {
        if (listener == null) return;
        UiError error = new UiError(ERROR_QQ_UNAVAILABLE, "QQ is not available on this device (app " + appId + ")");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
