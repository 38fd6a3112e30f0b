// Stand-in for Qiniu's live streaming SDK (PLDroidMediaStreaming), which can't be had here: it is
// shipped as a jar with native libraries, not from a registry. See MediaStreamingManager.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public enum EncoderRCModes { QUALITY_PRIORITY }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
        }
    }

    public static class StreamStatusConfig {
        public StreamStatusConfig(int intervalSeconds) {
        }
    }

    /** What a stream sends; nothing is sent here, so it stays zero. */
    public static class StreamStatus {
        public int audioBitrate;
        public int videoBitrate;
        public int audioFps;
        public int videoFps;
        public long bwCost;
    }

    URI publishUrl;

    /** The real one takes a DNS resolver; none is needed when nothing is sent. */
    public StreamingProfile setDnsManager(Object dnsManager) {
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        return this;
    }

    public StreamingProfile setVideoQuality(int quality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        publishUrl = new URI(url);
        return this;
    }
}
