/*
 * Binds the pop_list_mai layout to a RelativeLayout root with five children: an ImageView add and
 * the MyTextView fields des, des11, text and yaoqingBtn. Inflation through either inflate overload
 * always finishes in bind. bind looks the children up in that order and stops with an exception at
 * the first one absent, so a returned instance has all five non-null.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PopListMaiBinding implements ViewBinding {
  /**
   * Kept as RelativeLayout, so getRoot returns that type and callers can use RelativeLayout
   * methods without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView des11;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView yaoqingBtn;

  private PopListMaiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add,
      @NonNull MyTextView des, @NonNull MyTextView des11, @NonNull MyTextView text,
      @NonNull MyTextView yaoqingBtn) {
    this.rootView = rootView;
    this.add = add;
    this.des = des;
    this.des11 = des11;
    this.text = text;
    this.yaoqingBtn = yaoqingBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopListMaiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopListMaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. The addView below does, and that needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_list_mai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopListMaiBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup. For example, with add, des and des11 found
    // but text missing, id is R.id.text at the break, yaoqingBtn is skipped, and the message ends
    // in id/text.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.des11;
      MyTextView des11 = ViewBindings.findChildViewById(rootView, id);
      if (des11 == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.yaoqingBtn;
      MyTextView yaoqingBtn = ViewBindings.findChildViewById(rootView, id);
      if (yaoqingBtn == null) {
        break missingId;
      }

      // Reached only with all five children present. The root cast throws ClassCastException if
      // the top element is not a RelativeLayout.
      return new PopListMaiBinding((RelativeLayout) rootView, add, des, des11, text, yaoqingBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
