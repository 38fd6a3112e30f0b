// Stand-in for Alibaba Cloud's RTC SDK (AliRTC), which can't be had here: it comes from Alibaba's
// own repository with native libraries. No audio is captured, sent or played, and no other member
// is ever heard. The engine keeps the channel state the code reads and answers each call through
// the listeners the code sets, on the main thread, as a channel would: joinChannel ->
// onJoinChannelResult, publish -> onPublishResult (or onUnpublishResult once the local audio is
// configured off), leaveChannel -> onLeaveChannelResult. Result 0 is success.
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AliRtcEngine {
    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo(0), AliRtcAudioTrackMic(1);

        private final int value;

        AliRtcAudioTrack(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcVideoTrack { AliRtcVideoTrackNo }

    public enum AliRtcNetworkQuality {
        Network_Excellent, Network_Good, Network_Poor, Network_Bad, Network_VeryBad, Network_Disconnected, Network_Unknow
    }

    /** The result a join gets without a channel to join. */
    public static final int ERR_INVALID_AUTH = -1;

    private static AliRtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener eventListener;
    private boolean autoPublish;
    private boolean localAudioPublish = true;
    private boolean joined;
    private boolean published;
    private String userId;

    private AliRtcEngine() {
    }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) instance = new AliRtcEngine();
        return instance;
    }

    public void setAudioOnlyMode(boolean audioOnly) {
    }

    public void setAutoPublishSubscribe(boolean autoPublish, boolean autoSubscribe) {
        this.autoPublish = autoPublish;
    }

    public void enableSpeakerphone(boolean enable) {
    }

    public void setPlayoutVolume(int volume) {
    }

    public synchronized void joinChannel(AliRtcAuthInfo authInfo, String userName) {
        if (authInfo == null || authInfo.conferenceId == null || authInfo.userId == null) {
            report(l -> l.onJoinChannelResult(ERR_INVALID_AUTH));
            return;
        }
        joined = true;
        userId = authInfo.userId;
        report(l -> l.onJoinChannelResult(0));
        if (autoPublish) publish();
    }

    public synchronized void leaveChannel() {
        if (!joined) return;
        joined = false;
        published = false;
        report(l -> l.onLeaveChannelResult(0));
    }

    public void configLocalAudioPublish(boolean enable) {
        localAudioPublish = enable;
    }

    public boolean isLocalAudioPublishEnabled() {
        return localAudioPublish;
    }

    /** Publishes what is configured: the local audio, or nothing (an unpublish). */
    public synchronized void publish() {
        if (!joined) return;
        if (localAudioPublish) {
            published = true;
            String publishId = userId;
            report(l -> l.onPublishResult(0, publishId));
        } else if (published) {
            published = false;
            report(l -> l.onUnpublishResult(0));
        }
    }

    /** No effect is played (see the top): one is taken (0) in a channel, refused (-1) outside. */
    public synchronized int playAudioEffect(int soundId, String filePath, int cycles, boolean publish) {
        return joined ? 0 : -1;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    /** No other member is ever heard, so the notify listener is never called. */
    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
    }

    private interface Event {
        void send(AliRtcEngineEventListener listener);
    }

    /** The listener set at delivery time gets the event: the code sets it after joinChannel. */
    private void report(Event event) {
        main.post(() -> {
            AliRtcEngineEventListener listener = eventListener;
            if (listener != null) event.send(listener);
        });
    }
}
