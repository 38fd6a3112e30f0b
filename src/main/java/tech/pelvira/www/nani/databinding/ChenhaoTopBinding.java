/*
 * Binds the chenhao_top layout: inflation yields a LinearLayout root, and bind pulls four
 * MyTextView children (des, des11, level, titles) out by ID into public final fields. Lookup runs
 * in field order and stops at the first missing ID, whose name becomes the message of a
 * NullPointerException.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ChenhaoTopBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyTextView des;

  public final MyTextView des11;

  public final MyTextView level;

  public final MyTextView titles;

  private ChenhaoTopBinding(LinearLayout rootView, MyTextView des, MyTextView des11,
      MyTextView level, MyTextView titles) {
    this.rootView = rootView;
    this.des = des;
    this.des11 = des11;
    this.level = level;
    this.titles = titles;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the layout is inflated without parent layout params and left
   * unattached.
   */
  public static ChenhaoTopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChenhaoTopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.chenhao_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChenhaoTopBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id is set before
    // each lookup, so after a break it holds the ID that failed; if des and des11 are found but
    // level is not, the message names level's resource.
    missingId: {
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

      id = R.id.level;
      MyTextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.titles;
      MyTextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ChenhaoTopBinding((LinearLayout) rootView, des, des11, level, titles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
