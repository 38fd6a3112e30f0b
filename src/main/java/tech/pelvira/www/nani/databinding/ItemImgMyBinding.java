/*
 * Inflates or wraps the `item_img_my` layout, a LinearLayout root holding three MyTextView
 * children, an ImageView and an SVGAImageView from the SVGA player library. bind looks up applyBtn
 * first, then casts the root and resolves imageView, name, svgaPlayer and time in turn, throwing
 * on the first one missing. The inflate overloads create the root and hand it to bind.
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

import com.opensource.svgaplayer.SVGAImageView;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * A view binding for the layout `item_img_my`. To access the views use the typed field with the id.
 */
public final class ItemImgMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView applyBtn;

  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final SVGAImageView svgaPlayer;

  @NonNull
  public final MyTextView time;

  /**
   * Private, so only bind builds instances; rootView and chanage receive the same root object.
   */
  private ItemImgMyBinding(@NonNull LinearLayout rootView, @NonNull MyTextView applyBtn,
      @NonNull LinearLayout chanage, @NonNull ImageView imageView, @NonNull MyTextView name,
      @NonNull SVGAImageView svgaPlayer, @NonNull MyTextView time) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.chanage = chanage;
    this.imageView = imageView;
    this.name = name;
    this.svgaPlayer = svgaPlayer;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImgMyBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemImgMyBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup viewGroup, final boolean b) {
    // The layout is inflated without attaching so the call returns the root; if b is true it is
    // added to viewGroup afterwards, which then must be non-null.
    final View root = layoutInflater.inflate(R.layout.item_img_my, viewGroup, false);
    if (b) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImgMyBinding bind(@NonNull final View view) {
    // applyBtn is searched before the root is cast, so when applyBtn is missing the result is the
    // missing-view NullPointerException even if the root is not a LinearLayout; id is updated
    // before each later lookup so the message names whichever view was absent.
    int id = R.id.applyBtn;
    final MyTextView applyBtn = (MyTextView) ViewBindings.findChildViewById(view, id);
    if (applyBtn != null) {
      // The root layout doubles as the `chanage` view
      final LinearLayout chanage = (LinearLayout) view;
      id = R.id.imageView;
      final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageView != null) {
        id = R.id.name;
        final MyTextView name = (MyTextView) ViewBindings.findChildViewById(view, id);
        if (name != null) {
          id = R.id.svgaPlayer;
          final SVGAImageView svgaPlayer = (SVGAImageView) ViewBindings.findChildViewById(view, id);
          if (svgaPlayer != null) {
            id = R.id.time;
            final MyTextView time = (MyTextView) ViewBindings.findChildViewById(view, id);
            if (time != null) {
              // chanage is passed twice, first as the root and then as the chanage field.
              return new ItemImgMyBinding(chanage, applyBtn, chanage, imageView, name, svgaPlayer, time);
            }
          }
        }
      }
    }
    // Only reached after a failed lookup; the message holds the full resource name of the ID in
    // id.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
