// Stand-in for the old Weibo SDK's app registration (com.sina.weibo.sdk.auth); see WbSdk.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
