/*
 * Stand-in for SVGAPlayer's SVGADynamicEntity (com.opensource.svgaplayer, not served here): the
 * images and texts that replace a movie's layers, by layer key.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, Bitmap> mDynamicImages = new HashMap<>();
    final Map<String, StaticLayout> mDynamicTexts = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        mDynamicImages.put(forKey, bitmap);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        mDynamicTexts.put(forKey, layoutText);
    }
}
