// Stand-in for Qiniu's live streaming SDK (PLDroidMediaStreaming), which can't be had here: it is
// shipped as a jar with native libraries, not from a registry. See MediaStreamingManager.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int code);

    boolean onRestartStreamingHandled(int code);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> list);

    int onPreviewFpsSelected(List<int[]> list);
}
