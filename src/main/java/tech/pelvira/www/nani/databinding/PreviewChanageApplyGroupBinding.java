/*
 * Holds typed references to the views of R.layout.preview_chanage_apply_group: a LinearLayout root
 * with a MyTextView and a RecyclerView. Both inflate overloads create the tree and pass it to
 * bind. bind finds each child by id in a fixed order, then either builds the holder or throws a
 * NullPointerException naming the first id it could not find.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PreviewChanageApplyGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final RecyclerView recyclerView;

  private PreviewChanageApplyGroupBinding(@NonNull LinearLayout rootView, @NonNull MyTextView name,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.name = name;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewChanageApplyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewChanageApplyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only supplies layout params. Attaching is done
    // by hand below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.preview_chanage_apply_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewChanageApplyGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This casts the root itself, so the layout's top element must be a LinearLayout or a
      // ClassCastException is thrown.
      return new PreviewChanageApplyGroupBinding((LinearLayout) rootView, name, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
