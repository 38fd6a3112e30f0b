/*
 * Stand-in for Aztec's AztecMediaSpan (org.wordpress.aztec, not served here): an image in the
 * editor's text with its element's attributes and the overlays drawn over it, by index.
 */
package org.wordpress.aztec;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.Gravity;

import java.util.Map;
import java.util.TreeMap;

class AztecMediaSpan extends ImageSpan {
    AztecAttributes mAttributes;
    final Map<Integer, Drawable> mOverlays = new TreeMap<>();
    final Map<Integer, Integer> mOverlayGravities = new TreeMap<>();
    private final Rect mImageRect = new Rect();
    private final Rect mOverlayRect = new Rect();

    AztecMediaSpan(Drawable drawable, AztecAttributes attributes) {
        super(drawable);
        mAttributes = attributes;
    }

    @Override
    public String getSource() {
        return mAttributes.getValue("src");
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        Rect bounds = getDrawable().getBounds();
        int imageTop = bottom - bounds.bottom;
        mImageRect.set((int) x, imageTop, (int) x + bounds.width(), imageTop + bounds.height());
        for (Map.Entry<Integer, Drawable> overlay : mOverlays.entrySet()) {
            Drawable drawable = overlay.getValue();
            int width = drawable.getBounds().width() > 0 ? drawable.getBounds().width() : drawable.getIntrinsicWidth();
            int height = drawable.getBounds().height() > 0 ? drawable.getBounds().height() : drawable.getIntrinsicHeight();
            Gravity.apply(mOverlayGravities.get(overlay.getKey()), Math.max(0, width), Math.max(0, height),
                    mImageRect, mOverlayRect);
            Rect kept = new Rect(drawable.getBounds());
            drawable.setBounds(mOverlayRect);
            drawable.draw(canvas);
            drawable.setBounds(kept);
        }
    }
}
