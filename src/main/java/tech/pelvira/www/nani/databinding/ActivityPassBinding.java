/*
 * Holds typed references to five views of the activity_pass layout under a LinearLayout root.
 * inflate builds the tree and hands its root to bind. bind looks up each child by id in a fixed
 * order and constructs the binding only when all five are found; otherwise it throws
 * NullPointerException with the resource name of the first missing id.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.InputView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ActivityPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView btnSendCode;

  @NonNull
  public final InputView inputCode;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final ConstraintLayout loginView;

  /**
   * Typed as MyTextView, so the view with id submit in this layout must be that class, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final MyTextView submit;

  private ActivityPassBinding(@NonNull LinearLayout rootView, @NonNull MyTextView btnSendCode,
      @NonNull InputView inputCode, @NonNull InputView inputPhone,
      @NonNull ConstraintLayout loginView, @NonNull MyTextView submit) {
    this.rootView = rootView;
    this.btnSendCode = btnSendCode;
    this.inputCode = inputCode;
    this.inputPhone = inputPhone;
    this.loginView = loginView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. When attachToParent is true it must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each miss breaks out with id still holding the id just searched. For example, if
    // btn_sendCode and input_code exist but input_phone does not, the message names input_phone.
    missingId: {
      id = R.id.btn_sendCode;
      MyTextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.input_code;
      InputView inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.loginView;
      ConstraintLayout loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.submit;
      MyTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPassBinding((LinearLayout) rootView, btnSendCode, inputCode, inputPhone,
          loginView, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
