/*
 * Binds the reason_type_list layout. Its LinearLayout root holds two MyTextView views, des and
 * text, and a plain View, sperateLine2. bind is reached directly or through either inflate method.
 * It looks up des, sperate_line2 and text in that order and creates the binding only when all
 * three exist.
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

public final class ReasonTypeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView des;

  /**
   * Typed only as View, so any widget with R.id.sperate_line2 passes the lookup without a cast
   * failure.
   */
  @NonNull
  public final View sperateLine2;

  @NonNull
  public final MyTextView text;

  private ReasonTypeListBinding(@NonNull LinearLayout rootView, @NonNull MyTextView des,
      @NonNull View sperateLine2, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.des = des;
    this.sperateLine2 = sperateLine2;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false; addView then attaches the root when
   * asked. attachToParent true with a null parent throws a NullPointerException.
   */
  @NonNull
  public static ReasonTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reason_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a root containing des and text but no sperate_line2 leaves the block at the second
   * check, and the exception names sperate_line2.
   */
  @NonNull
  public static ReasonTypeListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error.
    int id;
    missingId: {
      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.sperate_line2;
      View sperateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (sperateLine2 == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new ReasonTypeListBinding((LinearLayout) rootView, des, sperateLine2, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
