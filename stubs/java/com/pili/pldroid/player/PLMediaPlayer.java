// Stand-in for Qiniu's player SDK (PLDroidPlayer), which can't be had here: it is shipped as a jar
// with native libraries, not from a registry. No stream is fetched or decoded: the player keeps
// its state and answers prepareAsync through the listeners the code sets, on the main thread:
// onPrepared with a data source, onError without one. With nothing received, no info or video
// size is reported and the bitrates stay zero.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {
    /** The error onError gets when prepareAsync has no data source. */
    public static final int ERROR_CODE_INVALID_URI = -2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean released;
    private PLOnPreparedListener preparedListener;
    private PLOnErrorListener errorListener;

    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void prepareAsync() {
        long start = SystemClock.elapsedRealtime();
        main.post(() -> {
            if (released) return;
            if (dataSource == null || dataSource.isEmpty()) {
                if (errorListener != null) errorListener.onError(ERROR_CODE_INVALID_URI);
            } else if (preparedListener != null) {
                preparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - start));
            }
        });
    }

    /** Nothing was fetched, so there is nothing to play. */
    public void start() {
    }

    public void release() {
        released = true;
    }

    public void setVolume(float left, float right) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public long getAudioBitrate() {
        return 0;
    }

    public long getVideoBitrate() {
        return 0;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    /** Nothing is received, so there is no info to report. */
    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    /** No video is decoded, so no size is reported. */
    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }
}
