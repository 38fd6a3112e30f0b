// Stand-in for the AliRTC SDK's remote member listener (com.alivc.rtc); see AliRtcEngine.
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack,
                                             AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onRemoteUserOnLineNotify(String uid) {
    }

    public void onRemoteUserOffLineNotify(String uid) {
    }

    public void onRemoteUserUnPublish(AliRtcEngine engine, String userId) {
    }
}
