/*
 * Inflates or wraps the `item_gift1` layout, a LinearLayout root holding two MyTextView children
 * and one ImageView. The inflate overloads create the view and pass it to bind, which checks each
 * required child in turn and builds the binding only once all three have been found, throwing
 * otherwise.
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
 * A view binding for the layout `item_gift1`. To access the views use the typed field with the id.
 */
public final class ItemGift1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView des11;

  @NonNull
  public final ImageView imageView;

  /**
   * Private, so every instance comes from bind after its null checks; rootView and chanage receive
   * the same root object.
   */
  private ItemGift1Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout chanage,
      @NonNull MyTextView des, @NonNull MyTextView des11, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.chanage = chanage;
    this.des = des;
    this.des11 = des11;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGift1Binding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemGift1Binding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup viewGroup, final boolean b) {
    // The layout is inflated unattached so the call returns the new root instead of the parent;
    // when b is true it is then added to viewGroup, which must not be null in that case.
    final View root = layoutInflater.inflate(R.layout.item_gift1, viewGroup, false);
    if (b) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGift1Binding bind(@NonNull final View view) {
    // The root layout doubles as the `chanage` view
    final LinearLayout chanage = (LinearLayout) view;
    // Each lookup first stores its ID in id, so a failed lookup falls through to the throw with
    // that exact ID; for example, if des is found but des11 is not, id is still R.id.des11 and
    // imageView is never searched for.
    int id = R.id.des;
    final MyTextView des = (MyTextView) ViewBindings.findChildViewById(view, id);
    if (des != null) {
      id = R.id.des11;
      final MyTextView des11 = (MyTextView) ViewBindings.findChildViewById(view, id);
      if (des11 != null) {
        id = R.id.imageView;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
          return new ItemGift1Binding(chanage, chanage, des, des11, imageView);
        }
      }
    }
    // Reached only when a child is missing; getResourceName turns the integer ID into its full
    // resource name for the exception message.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
