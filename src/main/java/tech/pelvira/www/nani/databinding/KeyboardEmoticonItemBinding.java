/*
 * Binds the keyboard_emoticon_item layout: a LinearLayout root with an image child and a text
 * child, reached through emoticonItemImage and emoticonItemText. inflate loads the layout and
 * passes its root to bind, which finds the image first and the text second and throws naming the
 * first of them that is missing.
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

public final class KeyboardEmoticonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emoticonItemImage;

  @NonNull
  public final MyTextView emoticonItemText;

  private KeyboardEmoticonItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView emoticonItemImage, @NonNull MyTextView emoticonItemText) {
    this.rootView = rootView;
    this.emoticonItemImage = emoticonItemImage;
    this.emoticonItemText = emoticonItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardEmoticonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardEmoticonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the returned view is
    // the item root and bind searches under it, not under the parent.
    View root = inflater.inflate(R.layout.keyboard_emoticon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardEmoticonItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emoticon_item_image;
      ImageView emoticonItemImage = ViewBindings.findChildViewById(rootView, id);
      if (emoticonItemImage == null) {
        break missingId;
      }

      id = R.id.emoticon_item_text;
      MyTextView emoticonItemText = ViewBindings.findChildViewById(rootView, id);
      if (emoticonItemText == null) {
        break missingId;
      }

      // Reached only with both children found; a root other than LinearLayout still fails here
      // with ClassCastException.
      return new KeyboardEmoticonItemBinding((LinearLayout) rootView, emoticonItemImage,
          emoticonItemText);
    }
    // If both views are missing, the message names only emoticon_item_image, the first one looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
