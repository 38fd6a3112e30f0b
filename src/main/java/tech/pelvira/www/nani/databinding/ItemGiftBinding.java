/*
 * Inflates or wraps the `item_gift` layout, a LinearLayout root with three MyTextView children and
 * one ImageView, and exposes them as typed fields. The inflate overloads produce a root view and
 * delegate to bind, which resolves the children one by one, nesting each step inside the previous
 * null check, and constructs the binding only when every child exists.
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

/**
 * A view binding for the layout `item_gift`. To access the views use the typed field with the id.
 */
public final class ItemGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView des11;

  @NonNull
  public final MyTextView gold;

  @NonNull
  public final ImageView imageView;

  /**
   * Private, so only bind creates instances, and only after confirming all four children; the root
   * is stored twice, as rootView and as chanage.
   */
  private ItemGiftBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chanage,
      @NonNull MyTextView des, @NonNull MyTextView des11, @NonNull MyTextView gold,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.chanage = chanage;
    this.des = des;
    this.des11 = des11;
    this.gold = gold;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemGiftBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup viewGroup, final boolean b) {
    // Inflating with the parent but without attaching gives correct layout params and returns the
    // root itself; attaching afterwards when b is true needs a non-null viewGroup.
    final View root = layoutInflater.inflate(R.layout.item_gift, viewGroup, false);
    if (b) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftBinding bind(@NonNull final View view) {
    // The root layout doubles as the `chanage` view
    final LinearLayout chanage = (LinearLayout) view;
    // Lookups run in the order des, des11, gold, imageView and stop at the first null, with id
    // always holding the ID just searched; so if gold and imageView are both missing, only gold
    // appears in the exception.
    int id = R.id.des;
    final MyTextView des = (MyTextView) ViewBindings.findChildViewById(view, id);
    if (des != null) {
      id = R.id.des11;
      final MyTextView des11 = (MyTextView) ViewBindings.findChildViewById(view, id);
      if (des11 != null) {
        id = R.id.gold;
        final MyTextView gold = (MyTextView) ViewBindings.findChildViewById(view, id);
        if (gold != null) {
          id = R.id.imageView;
          final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
          if (imageView != null) {
            return new ItemGiftBinding(chanage, chanage, des, des11, gold, imageView);
          }
        }
      }
    }
    // Only reached after a failed lookup; the message carries the full resource name of the first
    // missing ID.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
