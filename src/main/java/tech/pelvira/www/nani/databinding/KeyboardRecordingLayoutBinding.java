/*
 * Binds keyboard_recording_layout, a RelativeLayout root holding five required views: two
 * ImageViews, a ProgressBar, a MyTextView and a LinearLayout. Callers obtain an instance from
 * either inflate overload or from bind on an existing view. bind resolves the IDs in field order
 * and builds the binding only after all five are found.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class KeyboardRecordingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hadRecordingCancel;

  @NonNull
  public final ImageView hadRecordingLevel;

  @NonNull
  public final ProgressBar hadRecordingLoading;

  @NonNull
  public final MyTextView hadRecordingNotify;

  @NonNull
  public final LinearLayout hadRecordingStart;

  /**
   * Private, so every instance comes from bind with all five views already checked for null. The
   * argument order must match both the field order and the lookups in bind.
   */
  private KeyboardRecordingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView hadRecordingCancel, @NonNull ImageView hadRecordingLevel,
      @NonNull ProgressBar hadRecordingLoading, @NonNull MyTextView hadRecordingNotify,
      @NonNull LinearLayout hadRecordingStart) {
    this.rootView = rootView;
    this.hadRecordingCancel = hadRecordingCancel;
    this.hadRecordingLevel = hadRecordingLevel;
    this.hadRecordingLoading = hadRecordingLoading;
    this.hadRecordingNotify = hadRecordingNotify;
    this.hadRecordingStart = hadRecordingStart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardRecordingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardRecordingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the RelativeLayout root itself.
    // That root is what bind searches and casts.
    View root = inflater.inflate(R.layout.keyboard_recording_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that contains all five IDs, each with the declared view
   * class. Otherwise bind throws ClassCastException or NullPointerException.
   */
  @NonNull
  public static KeyboardRecordingLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run cancel, level, loading, notify, start. For example, if loading and start are
      // both absent, the exception names had_recording_loading, because the block breaks there
      // first.
      id = R.id.had_recording_cancel;
      ImageView hadRecordingCancel = ViewBindings.findChildViewById(rootView, id);
      if (hadRecordingCancel == null) {
        break missingId;
      }

      id = R.id.had_recording_level;
      ImageView hadRecordingLevel = ViewBindings.findChildViewById(rootView, id);
      if (hadRecordingLevel == null) {
        break missingId;
      }

      id = R.id.had_recording_loading;
      ProgressBar hadRecordingLoading = ViewBindings.findChildViewById(rootView, id);
      if (hadRecordingLoading == null) {
        break missingId;
      }

      id = R.id.had_recording_notify;
      MyTextView hadRecordingNotify = ViewBindings.findChildViewById(rootView, id);
      if (hadRecordingNotify == null) {
        break missingId;
      }

      id = R.id.had_recording_start;
      LinearLayout hadRecordingStart = ViewBindings.findChildViewById(rootView, id);
      if (hadRecordingStart == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all five lookups succeed.
      return new KeyboardRecordingLayoutBinding((RelativeLayout) rootView, hadRecordingCancel,
          hadRecordingLevel, hadRecordingLoading, hadRecordingNotify, hadRecordingStart);
    }
    // id still holds the value assigned just before the failed lookup, since no later assignment
    // runs after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
