/*
 * Holds the label, empty-state text, RecyclerView and send control of the basicinfo_relations
 * layout behind one object. Callers use inflate, which creates and may attach the tree, or bind
 * for an existing tree. Both paths end in bind, which either returns a fully populated binding or
 * throws.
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

public final class BasicinfoRelationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView noData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout sendBtn;

  private BasicinfoRelationsBinding(@NonNull LinearLayout rootView, @NonNull MyTextView label,
      @NonNull MyTextView noData, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout sendBtn) {
    this.rootView = rootView;
    this.label = label;
    this.noData = noData;
    this.recyclerView = recyclerView;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicinfoRelationsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and has no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicinfoRelationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so the inflater returns the layout root, not the parent.
    View root = inflater.inflate(R.layout.basicinfo_relations, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicinfoRelationsBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups in order. A break leaves id at the missing view's ID, so the message names, for
    // example, recyclerView when label and noData exist but recyclerView does not.
    missingId: {
      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.noData;
      MyTextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      LinearLayout sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the cast assumes a LinearLayout root.
      return new BasicinfoRelationsBinding((LinearLayout) rootView, label, noData, recyclerView,
          sendBtn);
    }
    // Throwing keeps the four public fields non-null for any binding that is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
