/*
 * Wraps the count_num layout: a LinearLayout root holding an ImageView increase, a MyTextView num
 * and an ImageView reduce. inflate creates the tree and hands it to bind, which resolves the three
 * IDs in that order and throws on the first one missing.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class CountNumBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView increase;

  public final MyTextView num;

  public final ImageView reduce;

  /**
   * Reached only from bind, so all three views are non-null.
   */
  private CountNumBinding(LinearLayout rootView, ImageView increase, MyTextView num,
      ImageView reduce) {
    this.rootView = rootView;
    this.increase = increase;
    this.num = num;
    this.reduce = reduce;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CountNumBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CountNumBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; attachment is done separately below.
    View root = inflater.inflate(R.layout.count_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null. If increase is present and num is missing, id still equals
   * R.id.num when the block exits, and the exception names that resource.
   */
  public static CountNumBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.increase;
      ImageView increase = ViewBindings.findChildViewById(rootView, id);
      if (increase == null) {
        break missingId;
      }

      id = R.id.num;
      MyTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.reduce;
      ImageView reduce = ViewBindings.findChildViewById(rootView, id);
      if (reduce == null) {
        break missingId;
      }

      return new CountNumBinding((LinearLayout) rootView, increase, num, reduce);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
