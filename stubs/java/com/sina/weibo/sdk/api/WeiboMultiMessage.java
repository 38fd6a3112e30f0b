// Stand-in for the old Weibo SDK's share message (com.sina.weibo.sdk.api); see WbSdk.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
