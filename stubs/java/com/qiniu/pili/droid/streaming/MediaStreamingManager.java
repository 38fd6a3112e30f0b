// Stand-in for Qiniu's live streaming SDK (PLDroidMediaStreaming), which can't be had here: it is
// shipped as a jar with native libraries, not from a registry. No camera or microphone is opened
// and nothing is sent: the manager keeps the session's state and reports each change to the
// listener the code sets, on the main thread, in the order a session goes through them:
// prepare -> PREPARING, READY; startStreaming -> CONNECTING, STREAMING (IOERROR without a
// publish URL); stopStreaming or pause while streaming -> SHUTDOWN; resume after pause -> READY.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingProfile profile;
    private boolean prepared;
    private boolean paused;
    private boolean streaming;
    private boolean destroyed;
    private StreamingStateChangedListener stateListener;

    public MediaStreamingManager(Context context, AVCodecType codecType) {
    }

    /** A camera session: the preview view would show the camera. */
    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
    }

    public boolean prepare(StreamingProfile profile) {
        if (destroyed || profile == null) return false;
        this.profile = profile;
        prepared = true;
        report(StreamingState.PREPARING);
        report(StreamingState.READY);
        return true;
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        return prepare(profile);
    }

    public synchronized boolean startStreaming() {
        if (!prepared || paused || destroyed || streaming) return false;
        report(StreamingState.CONNECTING);
        if (profile.publishUrl == null) {
            report(StreamingState.IOERROR);
            return false;
        }
        streaming = true;
        report(StreamingState.STREAMING);
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) return false;
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public void pause() {
        stopStreaming();
        paused = true;
    }

    public void resume() {
        if (!paused || destroyed) return;
        paused = false;
        if (prepared) report(StreamingState.READY);
    }

    public void destroy() {
        streaming = false;
        destroyed = true;
        stateListener = null;
    }

    public boolean switchCamera() {
        return prepared && !destroyed;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        return switchCamera();
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    /** No audio is captured, so the callback is never called. */
    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    /** Nothing is sent, so there is no stream status to report. */
    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    /** No camera or recorder can fail here, so the listener is never asked. */
    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    /** The listener set at delivery time gets the state: the code sets it after prepare. */
    private void report(StreamingState state) {
        main.post(() -> {
            StreamingStateChangedListener listener = stateListener;
            if (listener != null) listener.onStateChanged(state, null);
        });
    }
}
