// Stand-in for Qiniu's live streaming SDK (PLDroidMediaStreaming), which can't be had here: it is
// shipped as a jar with native libraries, not from a registry. See MediaStreamingManager.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    CONNECTED,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    DISCONNECTED,
    OPEN_CAMERA_FAIL,
    TORCH_INFO
}
