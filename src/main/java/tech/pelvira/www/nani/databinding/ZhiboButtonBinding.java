/*
 * Binds the zhibo_button layout, a LinearLayout root with two text buttons, an image and a
 * progress bar, to typed final fields. inflate builds the tree without attaching, optionally adds
 * it to the parent, and passes it to bind. bind resolves each child by ID in a fixed order and
 * either returns a complete binding or throws naming the first missing ID.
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

public final class ZhiboButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MyTextView longPressBtn;

  @NonNull
  public final MyTextView qiangmaiBtn;

  @NonNull
  public final ImageView voiceImg;

  @NonNull
  public final ProgressBar voiceLoading;

  /**
   * Reached only from bind; content and rootView refer to the same root view.
   */
  private ZhiboButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull MyTextView longPressBtn, @NonNull MyTextView qiangmaiBtn,
      @NonNull ImageView voiceImg, @NonNull ProgressBar voiceLoading) {
    this.rootView = rootView;
    this.content = content;
    this.longPressBtn = longPressBtn;
    this.qiangmaiBtn = qiangmaiBtn;
    this.voiceImg = voiceImg;
    this.voiceLoading = voiceLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZhiboButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZhiboButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps layout parameters from the parent but returns the inflated
    // root itself; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.zhibo_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZhiboButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as content and is cast before any lookup, so a root that is not a
      // LinearLayout throws ClassCastException rather than the missing-ID error.
      LinearLayout content = (LinearLayout) rootView;

      // Each lookup sets id first, so a break leaves the failing ID in place; if voiceImg is
      // absent, for example, the message names voiceImg and voiceLoading is never searched.
      id = R.id.longPressBtn;
      MyTextView longPressBtn = ViewBindings.findChildViewById(rootView, id);
      if (longPressBtn == null) {
        break missingId;
      }

      id = R.id.qiangmaiBtn;
      MyTextView qiangmaiBtn = ViewBindings.findChildViewById(rootView, id);
      if (qiangmaiBtn == null) {
        break missingId;
      }

      id = R.id.voiceImg;
      ImageView voiceImg = ViewBindings.findChildViewById(rootView, id);
      if (voiceImg == null) {
        break missingId;
      }

      id = R.id.voiceLoading;
      ProgressBar voiceLoading = ViewBindings.findChildViewById(rootView, id);
      if (voiceLoading == null) {
        break missingId;
      }

      return new ZhiboButtonBinding((LinearLayout) rootView, content, longPressBtn, qiangmaiBtn,
          voiceImg, voiceLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
