/*
 * Binds the item_card layout, a LinearLayout root holding three required children, to typed
 * fields. inflate creates the hierarchy and passes its root to bind. bind resolves the children in
 * order and throws a NullPointerException naming the first missing ID, so a returned instance
 * always has every field set.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.GroupHead;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addNew;

  @NonNull
  public final GroupHead head;

  @NonNull
  public final MyTextView name;

  private ItemCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView addNew,
      @NonNull GroupHead head, @NonNull MyTextView name) {
    this.rootView = rootView;
    this.addNew = addNew;
    this.head = head;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root rather than the parent. attachToParent then decides whether it
    // is added, and requires a non-null parent when true.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its ID is reported below.
    int id;
    // The block is left at the first null lookup. With both head and name missing, only head is
    // reported.
    missingId: {
      id = R.id.addNew;
      ImageView addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }

      id = R.id.head;
      GroupHead head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all three children are found.
      return new ItemCardBinding((LinearLayout) rootView, addNew, head, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
