/*
 * Wraps an inflated voice_btn layout so callers get typed references to its two image views,
 * progress bar and duration text. Either inflate overload builds the view tree and hands it to
 * bind. bind resolves each child by ID once, throws if one is absent, and keeps the results in
 * final fields.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class VoiceBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btn1;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final MyTextView timeDuration;

  private VoiceBtnBinding(@NonNull LinearLayout rootView, @NonNull ImageView btn1,
      @NonNull ImageView closeBtn, @NonNull ProgressBar loading, @NonNull LinearLayout main,
      @NonNull MyTextView timeDuration) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.closeBtn = closeBtn;
    this.loading = loading;
    this.main = main;
    this.timeDuration = timeDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new view itself rather than the parent,
    // while a non-null parent still supplies layout parameters. The manual addView that follows
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.voice_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceBtnBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump straight to the error path with id still
    // holding the ID that was not found; a missing close_btn, for example, yields a message naming
    // close_btn.
    missingId: {
      id = R.id.btn1;
      ImageView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root itself is exposed as main, and the cast throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.time_duration;
      MyTextView timeDuration = ViewBindings.findChildViewById(rootView, id);
      if (timeDuration == null) {
        break missingId;
      }

      return new VoiceBtnBinding((LinearLayout) rootView, btn1, closeBtn, loading, main,
          timeDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
