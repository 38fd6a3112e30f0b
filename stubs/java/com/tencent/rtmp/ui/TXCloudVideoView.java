// Stand-in for Tencent's video view (LiteAVSDK rtmp.ui), which can't be had here as a whole: the
// served build needs a part no registry serves. No video is drawn into it: it is a plain layout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
