// Stand-in for Qiniu's live streaming SDK (PLDroidMediaStreaming), which can't be had here: it is
// shipped as a jar with native libraries, not from a registry. See MediaStreamingManager.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
