// Stand-in for Qiniu's live streaming SDK (PLDroidMediaStreaming), which can't be had here: it is
// shipped as a jar with native libraries, not from a registry. See MediaStreamingManager.
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {
    public enum CAMERA_FACING_ID { CAMERA_FACING_FRONT }

    public enum PREVIEW_SIZE_LEVEL { MEDIUM }

    public enum PREVIEW_SIZE_RATIO { RATIO_16_9 }

    public enum VIDEO_FILTER_TYPE { VIDEO_FILTER_BEAUTY }

    public static class FaceBeautySetting {
        public float beautyLevel;
        public float whiten;
        public float redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }

    private FaceBeautySetting faceBeautySetting = new FaceBeautySetting(0f, 0f, 0f);

    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID id) {
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        faceBeautySetting = setting;
        return this;
    }

    public FaceBeautySetting getFaceBeautySetting() {
        return faceBeautySetting;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE type) {
        return this;
    }
}
