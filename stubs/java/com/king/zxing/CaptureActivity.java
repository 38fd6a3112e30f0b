// Stands in for zxing-lite 2.1.1 (com.king.zxing): the served AAR needs CameraX 1.0, which no registry here serves
// (the served CameraX 1.5+ needs a newer AndroidX than this build's). The scan screen: it shows its
// layout and sets up a CameraScan; with no camera to read, no frame reaches onScanResultCallback.
package com.king.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

public class CaptureActivity extends AppCompatActivity {
    private CameraScan cameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) setContentView(getLayoutId());
        initUI();
    }

    /** The screen's layout; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    public void initUI() {
        cameraScan = new CameraScan();
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }

    /** Called with each code read; true when the activity has handled it. */
    public boolean onScanResultCallback(Result result) {
        return false;
    }
}
