/*
 * Gives typed access to the item_relation layout: a LinearLayout root with a Head and two
 * MyTextViews, num and type. The root also appears as the field chanage. bind casts the root, then
 * looks up head, num and type in that order, throwing a NullPointerException that names the first
 * missing id. Both inflate overloads end in bind.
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
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemRelationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root LinearLayout itself, so it is the same object getRoot returns and needs no
   * lookup.
   */
  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final Head head;

  @NonNull
  public final MyTextView num;

  @NonNull
  public final MyTextView type;

  private ItemRelationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chanage,
      @NonNull Head head, @NonNull MyTextView num, @NonNull MyTextView type) {
    this.rootView = rootView;
    this.chanage = chanage;
    this.head = head;
    this.num = num;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the code below. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_relation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before a missing child could be reported.
      LinearLayout chanage = (LinearLayout) rootView;

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.num;
      MyTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      return new ItemRelationBinding((LinearLayout) rootView, chanage, head, num, type);
    }
    // With head and num present but type absent, id is R.id.type here and the message names type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
