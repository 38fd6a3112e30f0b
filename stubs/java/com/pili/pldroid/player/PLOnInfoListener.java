// Stand-in for Qiniu's player SDK (PLDroidPlayer), which can't be had here: it is shipped as a jar
// with native libraries, not from a registry. See PLMediaPlayer.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
