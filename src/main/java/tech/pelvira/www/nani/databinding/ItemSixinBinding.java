/*
 * Binds the item_sixin layout: its LinearLayout root and five MyTextView children, each of which
 * must exist. inflate creates the tree and bind resolves the children. The private constructor
 * only stores what bind found, so every public field is non-null once an instance exists.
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

public final class ItemSixinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each child field is filled by bind from the id of the same name. It is final, so it keeps
   * pointing at the view found at bind time.
   */
  @NonNull
  public final MyTextView deleteBtn;

  @NonNull
  public final MyTextView protected1;

  @NonNull
  public final MyTextView started;

  @NonNull
  public final MyTextView titles;

  @NonNull
  public final MyTextView updated;

  private ItemSixinBinding(@NonNull LinearLayout rootView, @NonNull MyTextView deleteBtn,
      @NonNull MyTextView protected1, @NonNull MyTextView started, @NonNull MyTextView titles,
      @NonNull MyTextView updated) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.protected1 = protected1;
    this.started = started;
    this.titles = titles;
    this.updated = updated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSixinBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root gets no layout params from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSixinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sixin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSixinBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.deleteBtn;
      // findChildViewById searches the root's children, not the root itself, and returns null when
      // no descendant has the id.
      MyTextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.protected1;
      MyTextView protected1 = ViewBindings.findChildViewById(rootView, id);
      if (protected1 == null) {
        break missingId;
      }

      id = R.id.started;
      MyTextView started = ViewBindings.findChildViewById(rootView, id);
      if (started == null) {
        break missingId;
      }

      id = R.id.titles;
      MyTextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.updated;
      MyTextView updated = ViewBindings.findChildViewById(rootView, id);
      if (updated == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed. A ViewGroup root of another
      // type therefore fails with ClassCastException rather than with the missing-view error.
      return new ItemSixinBinding((LinearLayout) rootView, deleteBtn, protected1, started, titles,
          updated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
