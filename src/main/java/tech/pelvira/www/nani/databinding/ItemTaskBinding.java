/*
 * Gives typed access to the item_task layout: a LinearLayout root and five MyTextView children.
 * The two inflate methods differ only in whether a parent is given, and both end in bind. bind
 * resolves each child by id, stops at the first one absent, and otherwise returns an object
 * holding all of them.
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

public final class ItemTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView btn;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView isFinish;

  @NonNull
  public final MyTextView reward;

  @NonNull
  public final MyTextView totals;

  private ItemTaskBinding(@NonNull LinearLayout rootView, @NonNull MyTextView btn,
      @NonNull MyTextView des, @NonNull MyTextView isFinish, @NonNull MyTextView reward,
      @NonNull MyTextView totals) {
    this.rootView = rootView;
    this.btn = btn;
    this.des = des;
    this.isFinish = isFinish;
    this.reward = reward;
    this.totals = totals;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received. A caller that inflated without attaching must add
    // this view to a container itself.
    return rootView;
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards keeps the inflated root as the
    // returned view. Passing true to the inflater would return parent instead, and bind would then
    // search the wrong tree.
    View root = inflater.inflate(R.layout.item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btn;
      MyTextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.isFinish;
      MyTextView isFinish = ViewBindings.findChildViewById(rootView, id);
      if (isFinish == null) {
        break missingId;
      }

      id = R.id.reward;
      MyTextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.totals;
      MyTextView totals = ViewBindings.findChildViewById(rootView, id);
      if (totals == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null, so every @NonNull field holds a real
      // view.
      return new ItemTaskBinding((LinearLayout) rootView, btn, des, isFinish, reward, totals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
