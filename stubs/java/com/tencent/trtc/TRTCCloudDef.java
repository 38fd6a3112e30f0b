// Stand-in for Tencent's real-time audio SDK (TRTC, LiteAVSDK), which can't be had here as a whole:
// the served build needs a part no registry serves, and the code names only this value type.
package com.tencent.trtc;

public class TRTCCloudDef {
    /** How loud one member of a room is, 0 to 100. */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
