// Stands in for zxing-lite 2.1.1 (com.king.zxing): the served AAR needs CameraX 1.0, which no registry here serves
// (see CaptureActivity). The scan's settings: a beep and a vibration when a code is read.
package com.king.zxing;

public class CameraScan {
    private boolean playBeep, vibrate;

    public CameraScan setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }
}
