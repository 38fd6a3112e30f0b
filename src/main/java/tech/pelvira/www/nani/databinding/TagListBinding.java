/*
 * Binds the tag_list layout, whose root is a RelativeLayout, to addBtn and text, both MyTextView.
 * The inflate overloads create the tree and delegate to bind. bind finds addBtn then text, and
 * throws naming the first absent ID.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class TagListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyTextView addBtn;

  @NonNull
  public final MyTextView text;

  private TagListBinding(@NonNull RelativeLayout rootView, @NonNull MyTextView addBtn,
      @NonNull MyTextView text) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type is RelativeLayout, narrower than the View that the ViewBinding interface
    // declares, so callers can use RelativeLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static TagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagListBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first miss, report its resource name.
    int id;
    missingId: {
      id = R.id.addBtn;
      MyTextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a tree inflated from a layout with any other root
      // type fails here with ClassCastException.
      return new TagListBinding((RelativeLayout) rootView, addBtn, text);
    }
    // For a missing text view, the message names text's resource in the form package:id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
