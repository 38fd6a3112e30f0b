// Stand-in for Tencent's live stream player (LiteAVSDK live2), which can't be had here as a whole:
// the served build needs a part no registry serves. No stream is ever played here.
package com.tencent.live2;

public class V2TXLivePlayer {
    /** 1 while a stream plays, else 0. */
    public int isPlaying() {
        return 0;
    }
}
