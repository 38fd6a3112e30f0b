/*
 * Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper, not
 * served here): asks the system for an image, shows it in a CropImageView with the request's
 * shape, guidelines and ratio, and on the button writes the crop, scaled to the requested size,
 * to a cache file. It answers RESULT_OK with the file's URI, CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE
 * with the error, or RESULT_CANCELED when no image is picked.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

/**
 * Picks the image only through a plain ACTION_GET_CONTENT request and crops with one button under
 * the view, unlike the library's activity, which offers a camera and gallery chooser and has
 * rotate and flip actions in its menu.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 1;
    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        mCropImageView = new CropImageView(this);
        if (request.getBooleanExtra(CropImage.EXTRA_SHAPE_OVAL, false)) {
            mCropImageView.setCropShape(CropImageView.CropShape.OVAL);
        }
        if (request.getBooleanExtra(CropImage.EXTRA_GUIDELINES, false)) {
            mCropImageView.setGuidelines(CropImageView.Guidelines.ON);
        }
        int[] ratio = request.getIntArrayExtra(CropImage.EXTRA_ASPECT_RATIO);
        if (ratio != null) {
            mCropImageView.setAspectRatio(ratio[0], ratio[1]);
        }
        Button crop = new Button(this);
        CharSequence title = request.getCharSequenceExtra(CropImage.EXTRA_BUTTON_TITLE);
        crop.setText(title != null ? title : getText(android.R.string.ok));
        crop.setOnClickListener(v -> crop());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mCropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(crop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            mCropImageView.setImageUri(data.getData());
        } catch (IOException e) {
            answerError(e);
        }
    }

    private void crop() {
        int[] size = getIntent().getIntArrayExtra(CropImage.EXTRA_REQUESTED_SIZE);
        Uri output = Uri.fromFile(new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".jpg"));
        try {
            // The crop is cut, scaled and written on the main thread here, where the library does
            // this in a background task.
            mCropImageView.saveCroppedImage(output, size != null ? size[0] : 0, size != null ? size[1] : 0);
        } catch (IOException e) {
            answerError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, output));
        finish();
    }

    private void answerError(Exception e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
        finish();
    }
}
