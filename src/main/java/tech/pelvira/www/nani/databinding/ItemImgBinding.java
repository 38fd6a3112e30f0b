/*
 * Inflates or wraps the `item_img` layout, a LinearLayout root holding two MyTextView and two
 * ImageView children. bind casts the root first, then resolves gold, goldImg, imageView, memberS
 * and name in that order, each nested in the previous null check, and builds the binding once all
 * five are present. The inflate overloads only create the view and pass it to bind.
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
 * A view binding for the layout `item_img`. To access the views use the typed field with the id.
 */
public final class ItemImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final MyTextView gold;

  @NonNull
  public final ImageView goldImg;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MyTextView memberS;

  @NonNull
  public final MyTextView name;

  /**
   * Private, so bind is the only caller, and it passes the root as both rootView and chanage.
   */
  private ItemImgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chanage,
      @NonNull MyTextView gold, @NonNull ImageView goldImg, @NonNull ImageView imageView,
      @NonNull MyTextView memberS, @NonNull MyTextView name) {
    this.rootView = rootView;
    this.chanage = chanage;
    this.gold = gold;
    this.goldImg = goldImg;
    this.imageView = imageView;
    this.memberS = memberS;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImgBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemImgBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup viewGroup, final boolean b) {
    // Inflating unattached returns the root instead of the parent while keeping the parent's
    // layout params; when b is true the root is then added to viewGroup, which must not be null.
    final View root = layoutInflater.inflate(R.layout.item_img, viewGroup, false);
    if (b) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImgBinding bind(@NonNull final View view) {
    // The root layout doubles as the `chanage` view
    final LinearLayout chanage = (LinearLayout) view;
    // Because the root was cast before any lookup, a root that is not a LinearLayout fails with
    // ClassCastException before any child is checked; after that id tracks the current lookup, so
    // if memberS is missing the message names memberS and name is never searched.
    int id = R.id.gold;
    final MyTextView gold = (MyTextView) ViewBindings.findChildViewById(view, id);
    if (gold != null) {
      id = R.id.goldImg;
      final ImageView goldImg = (ImageView) ViewBindings.findChildViewById(view, id);
      if (goldImg != null) {
        id = R.id.imageView;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
          id = R.id.memberS;
          final MyTextView memberS = (MyTextView) ViewBindings.findChildViewById(view, id);
          if (memberS != null) {
            id = R.id.name;
            final MyTextView name = (MyTextView) ViewBindings.findChildViewById(view, id);
            if (name != null) {
              return new ItemImgBinding(chanage, chanage, gold, goldImg, imageView, memberS, name);
            }
          }
        }
      }
    }
    // Reached only from a failed lookup; getResourceName gives the full resource name of the
    // missing ID for the message.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
