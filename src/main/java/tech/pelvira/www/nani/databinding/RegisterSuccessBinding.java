/*
 * Binds the register_success layout: a LinearLayout root with a MyTextView cancelBtn, a
 * LinearLayout goBtn and a MyTextView text. inflate creates the tree and passes it to bind. bind
 * checks cancelBtn, goBtn and text in that order and throws a NullPointerException naming the
 * first absent ID.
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

public final class RegisterSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView cancelBtn;

  /**
   * goBtn is a LinearLayout, not a text view. A view with this ID of another type makes bind throw
   * ClassCastException at its lookup.
   */
  @NonNull
  public final LinearLayout goBtn;

  @NonNull
  public final MyTextView text;

  private RegisterSuccessBinding(@NonNull LinearLayout rootView, @NonNull MyTextView cancelBtn,
      @NonNull LinearLayout goBtn, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.goBtn = goBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches only through addView afterwards. This means
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static RegisterSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.register_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error.
    int id;
    // If cancelBtn exists but goBtn does not, the block is left at the second check and the
    // message names goBtn.
    missingId: {
      id = R.id.cancelBtn;
      MyTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.goBtn;
      LinearLayout goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new RegisterSuccessBinding((LinearLayout) rootView, cancelBtn, goBtn, text);
    }
    // getResourceName resolves the failing id into its package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
