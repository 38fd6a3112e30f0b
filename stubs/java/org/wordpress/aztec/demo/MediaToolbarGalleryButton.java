/*
 * Stand-in for MediaToolbarGalleryButton (org.wordpress.aztec.demo, a class of Aztec's demo app,
 * in no artifact): a media toolbar button labelled 图片 (picture) that tells its click listener.
 */
package org.wordpress.aztec.demo;

import android.view.View;

import org.wordpress.aztec.plugins.IMediaToolbarButton;
import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.toolbar.RippleToggleButton;

public class MediaToolbarGalleryButton implements IMediaToolbarButton {
    private final RippleToggleButton mButton;
    private IMediaToolbarClickListener mListener;

    public MediaToolbarGalleryButton(AztecToolbar toolbar) {
        mButton = new RippleToggleButton(toolbar.getContext());
        mButton.setLabel("图片");
        mButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
    }

    public void setMediaToolbarButtonClickListener(IMediaToolbarClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getButton() {
        return mButton;
    }
}
