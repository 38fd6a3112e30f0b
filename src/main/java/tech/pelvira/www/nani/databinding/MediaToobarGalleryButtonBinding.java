/*
 * Holds the media_toobar_gallery_button layout, a lone RippleToggleButton that is both the root
 * and the mediaBarButtonGallery field. Inflating goes through bind, which rejects a null view and
 * casts the root. There are no children to search, so no missing-ID error can arise.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.wordpress.aztec.toolbar.RippleToggleButton;

import tech.pelvira.www.nani.R;

public final class MediaToobarGalleryButtonBinding implements ViewBinding {
  @NonNull
  private final RippleToggleButton rootView;

  @NonNull
  public final RippleToggleButton mediaBarButtonGallery;

  private MediaToobarGalleryButtonBinding(@NonNull RippleToggleButton rootView,
      @NonNull RippleToggleButton mediaBarButtonGallery) {
    this.rootView = rootView;
    this.mediaBarButtonGallery = mediaBarButtonGallery;
  }

  @Override
  @NonNull
  public RippleToggleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaToobarGalleryButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaToobarGalleryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, and attaching is left to the addView call.
    // Requesting attachment with a null parent throws NullPointerException at that call.
    View root = inflater.inflate(R.layout.media_toobar_gallery_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaToobarGalleryButtonBinding bind(@NonNull View rootView) {
    // Guards against null early, since casting null would succeed silently and the binding would
    // carry null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root, so no child lookup is needed. Any other root type fails this cast.
    RippleToggleButton mediaBarButtonGallery = (RippleToggleButton) rootView;

    return new MediaToobarGalleryButtonBinding((RippleToggleButton) rootView, mediaBarButtonGallery);
  }
}
