/*
 * Wraps the group_center layout and resolves its back and more buttons, main view, RecyclerView
 * and top navigation bar into final fields. inflate creates the tree and passes the root to bind.
 * bind checks the IDs in order, throwing a NullPointerException that names the first one missing.
 * A RelativeLayout root is required and is reached only through getRoot.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class GroupCenterBinding implements ViewBinding {
  /**
   * Not exposed as a field; callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout topNavi;

  private GroupCenterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout mainView, @NonNull ImageView more, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout topNavi) {
    this.rootView = rootView;
    this.back = back;
    this.mainView = mainView;
    this.more = more;
    this.recyclerView = recyclerView;
    this.topNavi = topNavi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the new root, which bind needs; the parent
    // contributes layout params only.
    View root = inflater.inflate(R.layout.group_center, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupCenterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // Checks run back, mainView, more, recyclerView, top_navi; with more and top_navi both
      // missing, the error names more.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.mainView;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The resource ID top_navi feeds the field topNavi.
      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all five lookups, so a missing child is reported ahead
      // of a wrong root type.
      return new GroupCenterBinding((RelativeLayout) rootView, back, mainView, more, recyclerView,
          topNavi);
    }
    // The message holds the resource name of the missing ID, not its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
