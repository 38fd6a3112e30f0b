/*
 * Inflates or wraps the fuqiu_voice layout and resolves its child views once into final fields, so
 * callers reach the close and play buttons, the loading row, the rate and time texts and the seek
 * bar without repeated lookups. Both inflate overloads hand the new tree to bind. bind looks up
 * each required ID in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that names it. The root must be a FrameLayout, and it backs both getRoot
 * and the content field.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FuqiuVoiceBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the public content field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final MyTextView rate;

  @NonNull
  public final SeekBar slider;

  @NonNull
  public final MyTextView time;

  private FuqiuVoiceBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeBtn,
      @NonNull FrameLayout content, @NonNull LinearLayout loading, @NonNull ImageView playBtn,
      @NonNull MyTextView rate, @NonNull SeekBar slider, @NonNull MyTextView time) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.content = content;
    this.loading = loading;
    this.playBtn = playBtn;
    this.rate = rate;
    this.slider = slider;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FuqiuVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FuqiuVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, while a
    // non-null parent still supplies the root's layout params; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.fuqiu_voice, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuqiuVoiceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.closeBtn;
      // findChildViewById is generic, so a view of another class under this ID fails at this
      // assignment with a ClassCastException instead of yielding null.
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // content is the root itself, so it is cast rather than looked up; a root that is not a
      // FrameLayout fails here with a ClassCastException.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.rate;
      MyTextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new FuqiuVoiceBinding((FrameLayout) rootView, closeBtn, content, loading, playBtn,
          rate, slider, time);
    }
    // Example: if loading and slider are both absent, only loading is reported, since lookups run
    // closeBtn, loading, playBtn, rate, slider, time and stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
