// Stand-in for the AliRTC SDK's channel credentials (com.alivc.rtc); see AliRtcEngine.
package com.alivc.rtc;

public class AliRtcAuthInfo {
    public String appid;
    public String conferenceId;
    public String[] gslb;
    public String nonce;
    public String token;
    public String userId;
    /** int, as the code's model holds it. */
    public int timestamp;
}
