/*
 * Holds typed references to the auth_question_list layout: four radio buttons, their radio group,
 * a separator view, a text view and the root itself. inflate creates the tree, bind resolves each
 * child in a fixed order, and the private constructor stores the results. The root is exposed
 * twice, as rootView behind getRoot and as the public content field, and both refer to the same
 * LinearLayout.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class AuthQuestionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton answer1;

  @NonNull
  public final RadioButton answer2;

  @NonNull
  public final RadioButton answer3;

  @NonNull
  public final RadioButton answer4;

  /**
   * Same object as rootView; bind sets it without a lookup.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RadioGroup groupRadio;

  @NonNull
  public final View sperateLine2;

  @NonNull
  public final MyTextView text;

  private AuthQuestionListBinding(@NonNull LinearLayout rootView, @NonNull RadioButton answer1,
      @NonNull RadioButton answer2, @NonNull RadioButton answer3, @NonNull RadioButton answer4,
      @NonNull LinearLayout content, @NonNull RadioGroup groupRadio, @NonNull View sperateLine2,
      @NonNull MyTextView text) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.content = content;
    this.groupRadio = groupRadio;
    this.sperateLine2 = sperateLine2;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthQuestionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthQuestionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. The parent still shapes the root's
    // LayoutParams, and attaching follows below when requested.
    View root = inflater.inflate(R.layout.auth_question_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthQuestionListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. On the first null, the break leaves the block with id set
    // to that view's ID, which the code after the block reports.
    missingId: {
      id = R.id.answer1;
      RadioButton answer1 = ViewBindings.findChildViewById(rootView, id);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.answer2;
      RadioButton answer2 = ViewBindings.findChildViewById(rootView, id);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.answer3;
      RadioButton answer3 = ViewBindings.findChildViewById(rootView, id);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.answer4;
      RadioButton answer4 = ViewBindings.findChildViewById(rootView, id);
      if (answer4 == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById looks only at descendants and would
      // never return the root view. The cast fails if the layout root is not a LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.groupRadio;
      RadioGroup groupRadio = ViewBindings.findChildViewById(rootView, id);
      if (groupRadio == null) {
        break missingId;
      }

      id = R.id.sperate_line2;
      // Typed as plain View, so any view class carrying this ID passes the check.
      View sperateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (sperateLine2 == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // All seven child lookups succeeded, so every constructor argument is non-null.
      return new AuthQuestionListBinding((LinearLayout) rootView, answer1, answer2, answer3,
          answer4, content, groupRadio, sperateLine2, text);
    }
    // Names the missing view by resource name instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
