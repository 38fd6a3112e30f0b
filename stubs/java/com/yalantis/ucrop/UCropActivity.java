/*
 * Stand-in for uCrop's UCropActivity (com.yalantis.ucrop, not served here): shows the source image
 * in a crop window of the requested ratio (the Android-Image-Cropper stand-in's CropImageView) and
 * on the button writes the crop, scaled down to the maximum size, to the destination URI. It
 * answers RESULT_OK with that URI, or UCrop.RESULT_ERROR with the error; back cancels.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class UCropActivity extends Activity {
    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCropImageView = new CropImageView(this);
        float[] ratio = getIntent().getFloatArrayExtra(UCrop.EXTRA_ASPECT_RATIO);
        if (ratio != null) {
            mCropImageView.setAspectRatio(ratio[0], ratio[1]);
        }
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> crop());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mCropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(crop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        try {
            mCropImageView.setImageUri(getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        } catch (IOException | RuntimeException e) {
            answerError(e);
        }
    }

    private void crop() {
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int[] max = getIntent().getIntArrayExtra(UCrop.EXTRA_MAX_SIZE);
        try {
            mCropImageView.saveCroppedImage(output, max != null ? max[0] : 0, max != null ? max[1] : 0);
        } catch (IOException | RuntimeException e) {
            answerError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void answerError(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }
}
