/*
 * Gives typed access to the views of the item_search layout so callers need not look them up by
 * id. inflate builds the view tree from that layout and hands its root to bind. bind finds each
 * required child, stops at the first one missing, and otherwise calls the private constructor. The
 * object holds the root, exposed a second time as content, and three children that callers reach
 * through getRoot and the public fields.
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

public final class ItemSearchBinding implements ViewBinding {
  /**
   * Same object as content, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MyTextView publishBtn;

  @NonNull
  public final MyTextView sousou;

  @NonNull
  public final EditText textS;

  private ItemSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull MyTextView publishBtn, @NonNull MyTextView sousou, @NonNull EditText textS) {
    this.rootView = rootView;
    this.content = content;
    this.publishBtn = publishBtn;
    this.sousou = sousou;
    this.textS = textS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent.
    // It still returns the inflated root rather than parent, and bind needs that root.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child can be reported.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.publishBtn;
      MyTextView publishBtn = ViewBindings.findChildViewById(rootView, id);
      if (publishBtn == null) {
        break missingId;
      }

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

      return new ItemSearchBinding((LinearLayout) rootView, content, publishBtn, sousou, textS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
