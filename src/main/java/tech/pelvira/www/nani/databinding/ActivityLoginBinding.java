/*
 * Holds typed references to the views of the activity_login layout, so callers do not have to look
 * them up one by one. inflate builds the view tree and passes its root to bind. bind looks up
 * fourteen children by id in a fixed order and hands them, with the root, to the private
 * constructor. If any child is absent, bind throws instead of returning, so every public field of
 * a returned binding is non-null. getRoot gives back the ConstraintLayout root.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.InputView;
import tech.pelvira.www.nani.widget.LoadingButton;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot. It is typed as ConstraintLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final MyTextView btnSendCode;

  @NonNull
  public final InputView inputCode;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final InputView inviteCode;

  @NonNull
  public final ImageView loginByEmail;

  @NonNull
  public final ImageView loginByPhone;

  @NonNull
  public final ConstraintLayout loginView;

  @NonNull
  public final LinearLayout spinner;

  @NonNull
  public final LoadingButton submit;

  @NonNull
  public final LinearLayout weixinLogin;

  @NonNull
  public final CheckBox xieyiBtn;

  @NonNull
  public final MyTextView xieyiText;

  @NonNull
  public final MyTextView yinsiText;

  /**
   * Private, so bind is the only way to get an instance. It just stores the references and relies
   * on bind having already rejected any missing view.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottom,
      @NonNull MyTextView btnSendCode, @NonNull InputView inputCode,
      @NonNull InputView inputPhone, @NonNull InputView inviteCode,
      @NonNull ImageView loginByEmail, @NonNull ImageView loginByPhone,
      @NonNull ConstraintLayout loginView, @NonNull LinearLayout spinner,
      @NonNull LoadingButton submit, @NonNull LinearLayout weixinLogin,
      @NonNull CheckBox xieyiBtn, @NonNull MyTextView xieyiText, @NonNull MyTextView yinsiText) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnSendCode = btnSendCode;
    this.inputCode = inputCode;
    this.inputPhone = inputPhone;
    this.inviteCode = inviteCode;
    this.loginByEmail = loginByEmail;
    this.loginByPhone = loginByPhone;
    this.loginView = loginView;
    this.spinner = spinner;
    this.submit = submit;
    this.weixinLogin = weixinLogin;
    this.xieyiBtn = xieyiBtn;
    this.xieyiText = xieyiText;
    this.yinsiText = yinsiText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create the root's layout params
    // from parent while leaving attachment to the next step. When attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, and any miss breaks out of this labeled block. After a break,
    // id therefore names the first absent view in lookup order. For example, if bottom is found
    // but btn_sendCode is not, id still holds the btn_sendCode id when control reaches the throw.
    missingId: {
      id = R.id.bottom;
      // findChildViewById searches the root's descendants, not the root itself. If a view with
      // this id exists but has another class, the assignment throws ClassCastException rather than
      // taking the missing-id path.
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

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

      id = R.id.invite_code;
      InputView inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.loginByEmail;
      ImageView loginByEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginByEmail == null) {
        break missingId;
      }

      id = R.id.loginByPhone;
      ImageView loginByPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginByPhone == null) {
        break missingId;
      }

      id = R.id.loginView;
      ConstraintLayout loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.spinner;
      LinearLayout spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.submit;
      LoadingButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.weixinLogin;
      LinearLayout weixinLogin = ViewBindings.findChildViewById(rootView, id);
      if (weixinLogin == null) {
        break missingId;
      }

      id = R.id.xieyiBtn;
      CheckBox xieyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (xieyiBtn == null) {
        break missingId;
      }

      id = R.id.xieyiText;
      MyTextView xieyiText = ViewBindings.findChildViewById(rootView, id);
      if (xieyiText == null) {
        break missingId;
      }

      id = R.id.yinsiText;
      MyTextView yinsiText = ViewBindings.findChildViewById(rootView, id);
      if (yinsiText == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout; any other root class makes this cast
      // throw ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, bottom, btnSendCode, inputCode,
          inputPhone, inviteCode, loginByEmail, loginByPhone, loginView, spinner, submit,
          weixinLogin, xieyiBtn, xieyiText, yinsiText);
    }
    // Converts the numeric id into its full resource name, for example one ending in
    // id/btn_sendCode, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so no caller ever holds a partly bound object. The
    // lookups above and the layout's ids must be changed together.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
