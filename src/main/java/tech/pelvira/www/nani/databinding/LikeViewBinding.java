/*
 * Binds like_view, a LinearLayout holding an ImageView and two MyTextViews, into a holder whose
 * fields are final and non-null. Creation goes through inflate, which delegates to bind, or
 * through bind directly. bind checks btn, label and num in that order before constructing.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class LikeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btn;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView num;

  private LikeViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btn,
      @NonNull MyTextView label, @NonNull MyTextView num) {
    this.rootView = rootView;
    this.btn = btn;
    this.label = label;
    this.num = num;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned view as the like_view root.
    // addView then attaches it only when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.like_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeViewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.btn;
      ImageView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.num;
      MyTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      // label and num share the MyTextView type but come from separate IDs, so they are distinct
      // views unless the layout gives both the same ID.
      return new LikeViewBinding((LinearLayout) rootView, btn, label, num);
    }
    // Reached only through a break. id then names the first of btn, label, num that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
