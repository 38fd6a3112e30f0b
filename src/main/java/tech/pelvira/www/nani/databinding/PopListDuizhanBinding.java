/*
 * Binds the pop_list_duizhan layout: a LinearLayout root with an ImageView close and two
 * MyTextView fields, name and num. Callers obtain an instance from an inflate overload or from
 * bind on an existing view. Every path builds the object only after all three children have been
 * found.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PopListDuizhanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final MyTextView num;

  private PopListDuizhanBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull MyTextView name, @NonNull MyTextView num) {
    this.rootView = rootView;
    this.close = close;
    this.name = name;
    this.num = num;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopListDuizhanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopListDuizhanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the returned root is detached and the caller decides where it
    // goes. With true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.pop_list_duizhan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopListDuizhanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go close, name, num. If close is present but name is not, id holds R.id.name at
      // the break, num is never looked up, and the message ends in id/name.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.name;
      // The result is assigned to MyTextView, so a view of another class under R.id.name throws
      // ClassCastException instead of breaking out.
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.num;
      MyTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check. A different top-level element fails here
      // with ClassCastException.
      return new PopListDuizhanBinding((LinearLayout) rootView, close, name, num);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
