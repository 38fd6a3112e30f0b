/*
 * Binds the pop_list_tool layout: a RelativeLayout root holding ImageView fields arrow and image
 * and a MyTextView text, plus a content field. Both inflate overloads forward to bind. bind checks
 * arrow, image and text in turn and throws naming the first one absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PopListToolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Refers to the same object as rootView and getRoot, so changes made through content also affect
   * the root.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MyTextView text;

  private PopListToolBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull RelativeLayout content, @NonNull ImageView image, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.content = content;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopListToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopListToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. Attaching through addView below needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_list_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopListToolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If arrow is missing, id still holds R.id.arrow at the break, and content, image and text
      // are never reached.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // The root layout itself carries the "content" id
      RelativeLayout content = (RelativeLayout) rootView;

      // id is reassigned here, after the content step, so a failure here reports image rather than
      // arrow.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as content, so both fields share one
      // instance.
      return new PopListToolBinding((RelativeLayout) rootView, arrow, content, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
