/*
 * Gives typed access to the item_pop layout: a LinearLayout root, a MyTextView des and an
 * ImageView. The root is exposed twice, through getRoot and through the field chanage. Inflation
 * goes through bind, which checks des and then imageView and throws a NullPointerException naming
 * the first one absent.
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

public final class ItemPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child: it holds the root LinearLayout, so it is always present once bind succeeds.
   */
  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final ImageView imageView;

  private ItemPopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chanage,
      @NonNull MyTextView des, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.chanage = chanage;
    this.des = des;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any child
      // lookup; for example, a FrameLayout root never gets as far as checking des.
      LinearLayout chanage = (LinearLayout) rootView;

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ItemPopBinding((LinearLayout) rootView, chanage, des, imageView);
    }
    // Only reached through a break. With des present but imageView missing, id still holds
    // R.id.imageView, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
