// Stand-in for Tencent Cloud's speech recognition SDK (com.tencent.aai), which can't be had here:
// it is a download from Tencent Cloud. The code only implements this source of PCM audio.
package com.tencent.aai.audio.data;

public interface PcmAudioDataSource {
    void start();

    void stop();

    /** Fills audioPcmData with up to length samples; returns how many. */
    int read(short[] audioPcmData, int length);

    boolean isSetSaveAudioRecordFiles();
}
