// Stand-in for the old Weibo SDK's web page message (com.sina.weibo.sdk.api); see WbSdk.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String actionUrl;
    public String title;
    public byte[] thumbData;
}
