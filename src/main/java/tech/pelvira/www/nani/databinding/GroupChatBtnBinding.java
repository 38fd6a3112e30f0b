/*
 * Wraps the group_chat_btn layout, holding its single text view in a final field. inflate creates
 * the tree and passes the root to bind, which throws a NullPointerException naming the ID if the
 * text view is absent.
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

public final class GroupChatBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView text;

  private GroupChatBtnBinding(@NonNull LinearLayout rootView, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChatBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupChatBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, the call returns the inflated root for bind; the parent only lends layout
    // params.
    View root = inflater.inflate(R.layout.group_chat_btn, parent, false);
    // attachToParent true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChatBtnBinding bind(@NonNull View rootView) {
    // Only one view is required, so a plain if takes the place of a labeled block.
    int id = R.id.text;
    MyTextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a LinearLayout throws a ClassCastException at this cast.
    return new GroupChatBtnBinding((LinearLayout) rootView, text);
  }
}
