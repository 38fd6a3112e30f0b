/*
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper; the library is
 * not served here): shows an image with a crop window over it, of a fixed aspect ratio if one is
 * set. A drag moves the window, a drag from its lower right corner resizes it; outside it
 * the image is dimmed. The uCrop stand-in crops with it too.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves the window by one-finger drags and resizes it only from its lower right corner, where the
 * library's view also resizes from every other corner and edge.
 */
public class CropImageView extends View {
    /**
     * The library's CropShape also has RECTANGLE; here a null mCropShape draws a rectangle.
     */
    public enum CropShape { OVAL }

    /**
     * The library's Guidelines also has OFF and ON_TOUCH; here a null mGuidelines draws no guide
     * lines.
     */
    public enum Guidelines { ON }

    private static final int MAX_SOURCE_SIDE = 2048;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    private final Path mDim = new Path();
    private Bitmap mBitmap;
    private float mAspectX;
    private float mAspectY;
    private CropShape mCropShape;
    private Guidelines mGuidelines;
    private float mLastX;
    private float mLastY;
    private boolean mResizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image, at most 2048 pixels a side. */
    public void setImageUri(Uri uri) throws IOException {
        // The image is decoded on the calling thread and shown as stored, with no EXIF rotation,
        // where the library loads it in a background task and turns it upright by its EXIF
        // orientation.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SOURCE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            mBitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (mBitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        layoutRects();
    }

    /** 0, 0 leaves the window free. */
    public void setAspectRatio(float aspectX, float aspectY) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        layoutRects();
    }

    public void setCropShape(CropShape cropShape) {
        mCropShape = cropShape;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** Writes the part of the image in the window as a JPEG, scaled down to fit maxWidth x maxHeight (0 for no bound). */
    public void saveCroppedImage(Uri output, int maxWidth, int maxHeight) throws IOException {
        if (mBitmap == null || mImageRect.isEmpty()) {
            throw new IOException("no image to crop");
        }
        float scale = mBitmap.getWidth() / mImageRect.width();
        int left = Math.max(0, Math.round((mCropRect.left - mImageRect.left) * scale));
        int top = Math.max(0, Math.round((mCropRect.top - mImageRect.top) * scale));
        int width = Math.max(1, Math.min(mBitmap.getWidth() - left, Math.round(mCropRect.width() * scale)));
        int height = Math.max(1, Math.min(mBitmap.getHeight() - top, Math.round(mCropRect.height() * scale)));
        Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height);
        float fit = Math.min(maxWidth > 0 ? maxWidth / (float) width : 1f, maxHeight > 0 ? maxHeight / (float) height : 1f);
        if (fit < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (width * fit)), Math.max(1, (int) (height * fit)), true);
        }
        try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                : getContext().getContentResolver().openOutputStream(output)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + output);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutRects();
    }

    /** The image fitted into the view; the window 80% of the largest one of its ratio, centred. */
    private void layoutRects() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float cw = w;
        float ch = h;
        if (mAspectX > 0 && mAspectY > 0) {
            ch = Math.min(h, w * mAspectY / mAspectX);
            cw = ch * mAspectX / mAspectY;
        }
        cw *= 0.8f;
        ch *= 0.8f;
        mCropRect.set(mImageRect.centerX() - cw / 2, mImageRect.centerY() - ch / 2,
                mImageRect.centerX() + cw / 2, mImageRect.centerY() + ch / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float corner = 24 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mResizing = Math.hypot(x - mCropRect.right, y - mCropRect.bottom) < corner;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mResizing) {
                    resizeTo(x, y);
                } else {
                    float dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, x - mLastX));
                    float dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, y - mLastY));
                    mCropRect.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    private void resizeTo(float x, float y) {
        float min = 48 * getResources().getDisplayMetrics().density;
        float width = Math.max(min, Math.min(x, mImageRect.right) - mCropRect.left);
        float height = Math.max(min, Math.min(y, mImageRect.bottom) - mCropRect.top);
        if (mAspectX > 0 && mAspectY > 0) {
            height = width * mAspectY / mAspectX;
            if (mCropRect.top + height > mImageRect.bottom) {
                height = mImageRect.bottom - mCropRect.top;
                width = height * mAspectX / mAspectY;
            }
        }
        mCropRect.right = mCropRect.left + width;
        mCropRect.bottom = mCropRect.top + height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(mBitmap, null, mImageRect, mPaint);
        mDim.reset();
        mDim.setFillType(Path.FillType.EVEN_ODD);
        mDim.addRect(mImageRect, Path.Direction.CW);
        if (mCropShape == CropShape.OVAL) {
            mDim.addOval(mCropRect, Path.Direction.CW);
        } else {
            mDim.addRect(mCropRect, Path.Direction.CW);
        }
        mPaint.setColor(0x99000000);
        canvas.drawPath(mDim, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(mCropRect, mPaint);
        if (mGuidelines == Guidelines.ON) {
            mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            for (int i = 1; i < 3; i++) {
                float x = mCropRect.left + mCropRect.width() * i / 3;
                float y = mCropRect.top + mCropRect.height() * i / 3;
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mPaint);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mPaint);
            }
        }
    }
}
