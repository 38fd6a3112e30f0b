/*
 * Gives typed access to the views of the item_search_user layout: the LinearLayout root, also
 * exposed as content, plus one MyTextView and one EditText. inflate builds the tree and passes its
 * root to bind. bind looks up each child by id in a fixed order and builds the object only when
 * both are found.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemSearchUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MyTextView sousou;

  @NonNull
  public final EditText textS;

  private ItemSearchUserBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull MyTextView sousou, @NonNull EditText textS) {
    this.rootView = rootView;
    this.content = content;
    this.sousou = sousou;
    this.textS = textS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, since the root is added to it with
    // addView after inflation.
    View root = inflater.inflate(R.layout.item_search_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchUserBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.sousou;
      MyTextView sousou = ViewBindings.findChildViewById(rootView, id);
      if (sousou == null) {
        break missingId;
      }

      id = R.id.textS;
      EditText textS = ViewBindings.findChildViewById(rootView, id);
      if (textS == null) {
        break missingId;
      }

      return new ItemSearchUserBinding((LinearLayout) rootView, content, sousou, textS);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    // For example, if sousou is absent, the textS lookup never runs and the message names sousou.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
