// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which can't be had here: the one
// served (11.x) has another API. Sharing goes to the Weibo app, which isn't on this device.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** The app's registration, or null before install. */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
