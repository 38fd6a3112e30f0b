/*
 * Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo.cropper; the library is
 * not served here): activity() builds the request for CropImageActivity, which lets the user pick
 * an image, crop it and returns the cropped JPEG; getActivityResult reads that answer.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SHAPE_OVAL = "cropper.oval";
    static final String EXTRA_GUIDELINES = "cropper.guidelines";
    static final String EXTRA_BUTTON_TITLE = "cropper.button";
    static final String EXTRA_REQUESTED_SIZE = "cropper.size";
    static final String EXTRA_ASPECT_RATIO = "cropper.ratio";
    static final String EXTRA_RESULT_URI = "cropper.uri";
    static final String EXTRA_RESULT_ERROR = "cropper.error";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The answer in a CropImageActivity result; null without one. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent mIntent = new Intent();

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mIntent.putExtra(EXTRA_SHAPE_OVAL, cropShape == CropImageView.CropShape.OVAL);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mIntent.putExtra(EXTRA_GUIDELINES, guidelines == CropImageView.Guidelines.ON);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            mIntent.putExtra(EXTRA_BUTTON_TITLE, title);
            return this;
        }

        /** The cropped image is scaled down to fit this size. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            mIntent.putExtra(EXTRA_REQUESTED_SIZE, new int[] {width, height});
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            mIntent.putExtra(EXTRA_ASPECT_RATIO, new int[] {aspectX, aspectY});
            return this;
        }

        /** Starts the crop; the answer comes to fragment's onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Context context, Fragment fragment) {
            mIntent.setClass(context, CropImageActivity.class);
            fragment.startActivityForResult(mIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
