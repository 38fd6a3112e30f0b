/*
 * Inflates or wraps the `item_gif` layout and keeps typed references to its LinearLayout root and
 * its single image view. Both inflate overloads end in bind, which looks the image up by ID and
 * throws if it is absent, so a returned binding never holds a null view.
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

/**
 * A view binding for the layout `item_gif`. To access the views use the typed field with the id.
 */
public final class ItemGifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final ImageView imageView;

  /**
   * Private, so bind is the only way to get an instance; bind passes the same root object as both
   * rootView and chanage.
   */
  private ItemGifBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chanage,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.chanage = chanage;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGifBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemGifBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup viewGroup, final boolean b) {
    // Passing the parent with attachToRoot false lets the parent supply layout params while still
    // returning the inflated root rather than the parent; the root is then added by hand when b is
    // true, which requires viewGroup to be non-null.
    final View root = layoutInflater.inflate(R.layout.item_gif, viewGroup, false);
    if (b) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGifBinding bind(@NonNull final View view) {
    // The root layout doubles as the `chanage` view
    final LinearLayout chanage = (LinearLayout) view;
    final int id = R.id.imageView;
    final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
    if (imageView == null) {
      final String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ItemGifBinding(chanage, chanage, imageView);
  }
}
