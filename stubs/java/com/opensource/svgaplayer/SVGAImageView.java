/*
 * Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, not served here): an
 * ImageView that shows a movie's SVGADrawable. With no movie decoded (see SVGAParser) a started
 * animation has no frames and stops at once, clearing the view when clearsAfterStop is set; it is
 * also cleared when detached if clearsAfterDetached is set.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int mLoops;
    private boolean mClearsAfterStop = true;
    private boolean mClearsAfterDetached = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return mLoops;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public boolean getClearsAfterStop() {
        return mClearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        mClearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return mClearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        mClearsAfterDetached = clearsAfterDetached;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem != null ? new SVGADrawable(videoItem) : null);
    }

    public void startAnimation() {
        stopAnimation(mClearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        if (clear) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(mClearsAfterDetached);
    }
}
