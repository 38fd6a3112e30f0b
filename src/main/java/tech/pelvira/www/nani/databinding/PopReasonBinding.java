/*
 * Binds the pop_reason layout: an inflate overload builds the tree from R.layout.pop_reason and
 * bind looks up the close ImageView and the fragment11 FrameLayout. It returns a binding when both
 * are present and otherwise throws naming the first missing id, checking close before fragment11.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class PopReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout fragment11;

  private PopReasonBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull FrameLayout fragment11) {
    this.rootView = rootView;
    this.close = close;
    this.fragment11 = fragment11;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent; the
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.pop_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReasonBinding bind(@NonNull View rootView) {
    int id;
    // If close is missing, the block is left with id still set to R.id.close, and fragment11 is
    // never looked up.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fragment11;
      FrameLayout fragment11 = ViewBindings.findChildViewById(rootView, id);
      if (fragment11 == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a root of another type throws ClassCastException
      // even when both children were found.
      return new PopReasonBinding((LinearLayout) rootView, close, fragment11);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
