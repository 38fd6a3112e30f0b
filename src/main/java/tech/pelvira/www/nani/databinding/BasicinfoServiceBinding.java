/*
 * Bundles the basicinfo_service layout: a label, an empty-state text, a send control and four
 * MyTextView buttons, as public final fields. inflate creates the tree and then calls bind. bind
 * checks all seven children in field order and runs the private constructor only after that, so a
 * layout lacking any of these IDs cannot produce a binding.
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

public final class BasicinfoServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView mobianBtn;

  @NonNull
  public final MyTextView noData;

  @NonNull
  public final MyTextView peilianBtn;

  /**
   * pingweiBtn has the same ID name as a view in BasicinfoPingjiaBinding. Lookups are scoped to
   * this root, so each binding finds only its own.
   */
  @NonNull
  public final MyTextView pingweiBtn;

  @NonNull
  public final LinearLayout sendBtn;

  @NonNull
  public final MyTextView yuegaoBtn;

  private BasicinfoServiceBinding(@NonNull LinearLayout rootView, @NonNull MyTextView label,
      @NonNull MyTextView mobianBtn, @NonNull MyTextView noData, @NonNull MyTextView peilianBtn,
      @NonNull MyTextView pingweiBtn, @NonNull LinearLayout sendBtn,
      @NonNull MyTextView yuegaoBtn) {
    this.rootView = rootView;
    this.label = label;
    this.mobianBtn = mobianBtn;
    this.noData = noData;
    this.peilianBtn = peilianBtn;
    this.pingweiBtn = pingweiBtn;
    this.sendBtn = sendBtn;
    this.yuegaoBtn = yuegaoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicinfoServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent; the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicinfoServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root for bind, while the parent, if any, still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.basicinfo_service, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicinfoServiceBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in field order. The first null breaks out with id holding that view's ID.
    // For example, if label, mobianBtn and noData exist but peilianBtn does not, the message names
    // peilianBtn.
    missingId: {
      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.mobianBtn;
      MyTextView mobianBtn = ViewBindings.findChildViewById(rootView, id);
      if (mobianBtn == null) {
        break missingId;
      }

      id = R.id.noData;
      MyTextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.peilianBtn;
      MyTextView peilianBtn = ViewBindings.findChildViewById(rootView, id);
      if (peilianBtn == null) {
        break missingId;
      }

      id = R.id.pingweiBtn;
      MyTextView pingweiBtn = ViewBindings.findChildViewById(rootView, id);
      if (pingweiBtn == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      LinearLayout sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.yuegaoBtn;
      MyTextView yuegaoBtn = ViewBindings.findChildViewById(rootView, id);
      if (yuegaoBtn == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast fails with ClassCastException if the layout root is not a
      // LinearLayout.
      return new BasicinfoServiceBinding((LinearLayout) rootView, label, mobianBtn, noData,
          peilianBtn, pingweiBtn, sendBtn, yuegaoBtn);
    }
    // Converts the failing ID to its resource name so the message identifies the missing layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
