// Stand-in for the old Weibo SDK's share result callback (com.sina.weibo.sdk.share); see WbSdk.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
