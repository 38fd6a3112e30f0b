/*
 * Stand-in for VAP's AnimView (com.tencent.qgame.animplayer; the library is not served here). VAP
 * renders alpha-channel MP4 animations with OpenGL; this stand-in is a plain, empty FrameLayout
 * that renders nothing, so the code's start/stop calls run and the view shows transparent.
 */
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
    }

    public void startPlay(File file) {
    }

    public void stopPlay() {
    }
}
