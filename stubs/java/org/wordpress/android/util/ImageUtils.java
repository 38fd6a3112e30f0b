// Stands in for WordPress-Utils' ImageUtils (org.wordpress:utils): the served build cannot be
// loaded here (the class names org.apache.http, which Android no longer ships).
package org.wordpress.android.util;

import android.graphics.Bitmap;

public class ImageUtils {
    /** The bitmap scaled down, keeping its shape, so that its longest side is targetSize; smaller ones as they are. */
    public static Bitmap getScaledBitmapAtLongestSide(Bitmap bitmap, int targetSize) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= targetSize) return bitmap;
        float scale = targetSize / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
