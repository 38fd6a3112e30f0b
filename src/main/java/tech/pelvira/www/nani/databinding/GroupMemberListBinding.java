/*
 * Wraps the group_member_list layout and holds its label, member RecyclerView and separator view
 * in final fields. inflate creates the tree and passes the root to bind. bind checks the three IDs
 * in order and throws a NullPointerException naming the first missing one. The ConstraintLayout
 * root is reached through getRoot.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class GroupMemberListBinding implements ViewBinding {
  /**
   * Not exposed as a field; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final RecyclerView memberList;

  /**
   * Typed as plain View, so any view class under sperate_line2 is accepted.
   */
  @NonNull
  public final View sperateLine2;

  private GroupMemberListBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView label,
      @NonNull RecyclerView memberList, @NonNull View sperateLine2) {
    this.rootView = rootView;
    this.label = label;
    this.memberList = memberList;
    this.sperateLine2 = sperateLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than the parent depends on the false flag; a non-null parent still
    // sets layout params.
    View root = inflater.inflate(R.layout.group_member_list, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // label is checked first, then memberList, then sperate_line2.
      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.memberList;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      // The resource ID sperate_line2 feeds the field sperateLine2.
      id = R.id.sperate_line2;
      View sperateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (sperateLine2 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after the three
      // lookups.
      return new GroupMemberListBinding((ConstraintLayout) rootView, label, memberList,
          sperateLine2);
    }
    // Example: with memberList and sperate_line2 both missing, the message names memberList only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
