/*
 * Stand-in for uCrop's UCrop (com.yalantis.ucrop; the served 2.2.0 takes only support-library
 * Fragments): builds the request for UCropActivity, which crops the source image into the
 * destination URI; getOutput and getError read its answer.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "ucrop.input";
    static final String EXTRA_OUTPUT_URI = "ucrop.output";
    static final String EXTRA_ASPECT_RATIO = "ucrop.ratio";
    static final String EXTRA_MAX_SIZE = "ucrop.max";
    static final String EXTRA_ERROR = "ucrop.error";

    private final Intent mIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        mIntent.putExtra(EXTRA_INPUT_URI, source);
        mIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mIntent.putExtra(EXTRA_ASPECT_RATIO, new float[] {x, y});
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        mIntent.putExtra(EXTRA_MAX_SIZE, new int[] {width, height});
        return this;
    }

    /** Starts the crop; the answer comes to fragment's onActivityResult under REQUEST_CROP. */
    public void start(Context context, Fragment fragment) {
        mIntent.setClass(context, UCropActivity.class);
        fragment.startActivityForResult(mIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }
}
