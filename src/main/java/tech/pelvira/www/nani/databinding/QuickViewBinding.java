/*
 * Gives typed access to the quick_view layout: a LinearLayout root holding three MyTextView views,
 * caiyong, des and title. Both inflate overloads end in bind, so every instance has passed the
 * same lookup of those three IDs. Any missing ID stops bind with a NullPointerException carrying
 * its resource name.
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

public final class QuickViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView caiyong;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView title;

  private QuickViewBinding(@NonNull LinearLayout rootView, @NonNull MyTextView caiyong,
      @NonNull MyTextView des, @NonNull MyTextView title) {
    this.rootView = rootView;
    this.caiyong = caiyong;
    this.des = des;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot false. When attachToParent is true, addView appends the
   * root as the parent's last child after inflation has finished.
   */
  @NonNull
  public static QuickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error.
    int id;
    // The lookup order is caiyong, des, title, and that order decides which ID the error names
    // when several are missing.
    missingId: {
      id = R.id.caiyong;
      MyTextView caiyong = ViewBindings.findChildViewById(rootView, id);
      if (caiyong == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.title;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new QuickViewBinding((LinearLayout) rootView, caiyong, des, title);
    }
    // id still holds the last ID assigned before the break, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
