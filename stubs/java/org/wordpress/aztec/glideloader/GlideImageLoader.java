/*
 * Stand-in for Aztec's GlideImageLoader (org.wordpress.aztec.glideloader; the library is not
 * served here): the editor's image getter. Each image of the HTML is loaded with Glide into a
 * drawable that the editor shows, laid out again once the image has come.
 */
package org.wordpress.aztec.glideloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageLoader implements Html.ImageGetter {
    private final Context mContext;

    public GlideImageLoader(Context context) {
        mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        LoadedDrawable drawable = new LoadedDrawable();
        Glide.with(mContext).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                drawable.mImage = resource;
                drawable.invalidateSelf();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return drawable;
    }

    /** Draws the loaded image once it is there, nothing before. */
    private static final class LoadedDrawable extends Drawable {
        Drawable mImage;

        @Override
        public void draw(Canvas canvas) {
            if (mImage != null) {
                mImage.setBounds(getBounds());
                mImage.draw(canvas);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return mImage != null ? mImage.getIntrinsicWidth() : -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return mImage != null ? mImage.getIntrinsicHeight() : -1;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
