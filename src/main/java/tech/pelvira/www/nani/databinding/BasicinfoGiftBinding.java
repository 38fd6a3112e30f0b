/*
 * Binds the basicinfo_gift layout to a gift counter, a label, an empty-state text, a RecyclerView
 * and a send control, so callers can reach them without searching. There are two entry points.
 * inflate produces the tree and then calls bind, while bind on its own wraps a tree that already
 * exists, provided it contains every required ID.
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

public final class BasicinfoGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView giftCount;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView noData;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Declared as LinearLayout, so the view with this ID must be one, or the generic lookup fails
   * with a ClassCastException at assignment.
   */
  @NonNull
  public final LinearLayout sendBtn;

  private BasicinfoGiftBinding(@NonNull LinearLayout rootView, @NonNull MyTextView giftCount,
      @NonNull MyTextView label, @NonNull MyTextView noData, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout sendBtn) {
    this.rootView = rootView;
    this.giftCount = giftCount;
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
  public static BasicinfoGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent to derive LayoutParams from, so the caller attaches
    // the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicinfoGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view and from returning the parent, so bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.basicinfo_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicinfoGiftBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups in a fixed order. The first null breaks out with id naming the view that was
    // missing. For example, the message names noData if giftCount and label exist but noData does
    // not.
    missingId: {
      id = R.id.giftCount;
      MyTextView giftCount = ViewBindings.findChildViewById(rootView, id);
      if (giftCount == null) {
        break missingId;
      }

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

      // The root cast expects a LinearLayout; any other root type throws ClassCastException here.
      return new BasicinfoGiftBinding((LinearLayout) rootView, giftCount, label, noData,
          recyclerView, sendBtn);
    }
    // Failing here instead of returning early keeps every public field of a constructed binding
    // non-null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
