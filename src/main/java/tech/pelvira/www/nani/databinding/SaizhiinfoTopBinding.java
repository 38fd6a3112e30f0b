/*
 * Wraps the saizhiinfo_top layout, whose root is a ConstraintLayout, in an object holding direct
 * references to nine of its descendant views, so callers do not repeat lookups. The two inflate
 * overloads build the view tree and hand it to bind. bind resolves every view by ID and either
 * constructs the binding or throws, naming the first ID it could not find. Callers can also call
 * bind directly on a tree inflated elsewhere, provided its root is a ConstraintLayout and all nine
 * IDs are present.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class SaizhiinfoTopBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is private, so outside code reaches it only
   * through the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final Head head;

  @NonNull
  public final LinearLayout headC;

  @NonNull
  public final LinearLayout membership;

  @NonNull
  public final MyTextView membertext;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView saizhiName;

  @NonNull
  public final View sperateLine2;

  private SaizhiinfoTopBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView des,
      @NonNull Head head, @NonNull LinearLayout headC, @NonNull LinearLayout membership,
      @NonNull MyTextView membertext, @NonNull MyTextView name, @NonNull NickName nickname,
      @NonNull MyTextView saizhiName, @NonNull View sperateLine2) {
    this.rootView = rootView;
    this.des = des;
    this.head = head;
    this.headC = headC;
    this.membership = membership;
    this.membertext = membertext;
    this.name = name;
    this.nickname = nickname;
    this.saizhiName = saizhiName;
    this.sperateLine2 = sperateLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaizhiinfoTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaizhiinfoTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is always left to the explicit addView below, so the one-argument form returns an
    // unattached tree.
    View root = inflater.inflate(R.layout.saizhiinfo_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaizhiinfoTopBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first miss, report its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that failed, so the
    // code after the block reports exactly that ID. The check order des, head, headC and onward
    // decides which ID is named when several are missing.
    missingId: {
      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.headC;
      LinearLayout headC = ViewBindings.findChildViewById(rootView, id);
      if (headC == null) {
        break missingId;
      }

      id = R.id.membership;
      LinearLayout membership = ViewBindings.findChildViewById(rootView, id);
      if (membership == null) {
        break missingId;
      }

      id = R.id.membertext;
      MyTextView membertext = ViewBindings.findChildViewById(rootView, id);
      if (membertext == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.saizhiName;
      MyTextView saizhiName = ViewBindings.findChildViewById(rootView, id);
      if (saizhiName == null) {
        break missingId;
      }

      id = R.id.sperate_line2;
      View sperateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (sperateLine2 == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind is given a tree whose root is not a
      // ConstraintLayout.
      return new SaizhiinfoTopBinding((ConstraintLayout) rootView, des, head, headC, membership,
          membertext, name, nickname, saizhiName, sperateLine2);
    }
    // For example, if the head view is absent, the message ends with a resource name of the form
    // package:id/head.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
