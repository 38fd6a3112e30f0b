/*
 * Binds the pop_list_cancel layout to a LinearLayout root with two children: a view with id
 * sperate_line2 and a MyTextView with id text. Both inflate overloads end in bind. bind finds the
 * children in that order, and if one is missing it throws a NullPointerException naming its id.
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

public final class PopListCancelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so any widget class with the id sperate_line2 satisfies the lookup
   * without a cast failure.
   */
  @NonNull
  public final View sperateLine2;

  @NonNull
  public final MyTextView text;

  private PopListCancelBinding(@NonNull LinearLayout rootView, @NonNull View sperateLine2,
      @NonNull MyTextView text) {
    this.rootView = rootView;
    this.sperateLine2 = sperateLine2;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopListCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopListCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView call below, not by the inflater. A null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.pop_list_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopListCancelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is sperate_line2 while the field is sperateLine2. Both must be changed
      // together if the layout id is renamed.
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

      return new PopListCancelBinding((LinearLayout) rootView, sperateLine2, text);
    }
    // Reached only through a break. getResourceName turns the stored id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
