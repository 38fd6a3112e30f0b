/*
 * Binds one keyboard_media_item layout, a LinearLayout root holding an ImageView and a MyTextView,
 * into an object whose three references are fixed at creation. inflate builds the layout and hands
 * it to bind, which finds both children in turn and throws if either is absent.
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

public final class KeyboardMediaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mediaItemImage;

  @NonNull
  public final MyTextView mediaItemText;

  private KeyboardMediaItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView mediaItemImage,
      @NonNull MyTextView mediaItemText) {
    this.rootView = rootView;
    this.mediaItemImage = mediaItemImage;
    this.mediaItemText = mediaItemText;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params; the root itself is what comes back.
    // Attaching happens afterwards through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardMediaItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // The image is checked first, so if both views are missing the exception names
      // media_item_image.
      id = R.id.media_item_image;
      ImageView mediaItemImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemImage == null) {
        break missingId;
      }

      id = R.id.media_item_text;
      MyTextView mediaItemText = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemText == null) {
        break missingId;
      }

      return new KeyboardMediaItemBinding((LinearLayout) rootView, mediaItemImage, mediaItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
