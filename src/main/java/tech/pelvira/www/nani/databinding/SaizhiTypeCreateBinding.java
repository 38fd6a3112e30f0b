/*
 * Binds the saizhi_type_create layout. Its LinearLayout root holds three MyTextView views, des11,
 * label and text, and a plain View, line1. Both inflate methods pass the inflated tree to bind.
 * bind looks up des11, label, line1 and text in that order and throws a NullPointerException
 * naming the first ID it cannot find.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class SaizhiTypeCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView des11;

  @NonNull
  public final MyTextView label;

  /**
   * Declared as View, so any widget type with R.id.line1 is accepted without a cast failure.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final MyTextView text;

  private SaizhiTypeCreateBinding(@NonNull LinearLayout rootView, @NonNull MyTextView des11,
      @NonNull MyTextView label, @NonNull View line1, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.des11 = des11;
    this.label = label;
    this.line1 = line1;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaizhiTypeCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent provides layout parameters only during inflation; attaching is left to addView. When
   * attachToParent is true, parent must not be null.
   */
  @NonNull
  public static SaizhiTypeCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.saizhi_type_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaizhiTypeCreateBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error.
    int id;
    // Example: if label and line1 are both missing, the block is left at the second check, so only
    // label appears in the message.
    missingId: {
      id = R.id.des11;
      MyTextView des11 = ViewBindings.findChildViewById(rootView, id);
      if (des11 == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed, so a wrong root type
      // throws ClassCastException here rather than a missing-view error.
      return new SaizhiTypeCreateBinding((LinearLayout) rootView, des11, label, line1, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
