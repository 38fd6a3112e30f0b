/*
 * Binds the keyboard_emoticon_tabbar layout, whose root is a HorizontalScrollView holding a
 * LinearLayout with id keyboard_emoticons_bar_content. bind looks up that one child and throws if
 * it is absent. The scroll field is not looked up but is the root itself, so it and getRoot return
 * the same view.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class KeyboardEmoticonTabbarBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout keyboardEmoticonsBarContent;

  @NonNull
  public final HorizontalScrollView keyboardEmoticonsBarScroll;

  private KeyboardEmoticonTabbarBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout keyboardEmoticonsBarContent,
      @NonNull HorizontalScrollView keyboardEmoticonsBarScroll) {
    this.rootView = rootView;
    this.keyboardEmoticonsBarContent = keyboardEmoticonsBarContent;
    this.keyboardEmoticonsBarScroll = keyboardEmoticonsBarScroll;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardEmoticonTabbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardEmoticonTabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the HorizontalScrollView root that bind
    // casts.
    View root = inflater.inflate(R.layout.keyboard_emoticon_tabbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardEmoticonTabbarBinding bind(@NonNull View rootView) {
    // After a break, id holds the only id this method checks, keyboard_emoticons_bar_content,
    // which becomes the name in the thrown message.
    int id;
    missingId: {
      id = R.id.keyboard_emoticons_bar_content;
      LinearLayout keyboardEmoticonsBarContent = ViewBindings.findChildViewById(rootView, id);
      if (keyboardEmoticonsBarContent == null) {
        break missingId;
      }

      // A cast of the root, not a lookup; a root of another type throws ClassCastException here,
      // after the child was already found.
      HorizontalScrollView keyboardEmoticonsBarScroll = (HorizontalScrollView) rootView;

      return new KeyboardEmoticonTabbarBinding((HorizontalScrollView) rootView,
          keyboardEmoticonsBarContent, keyboardEmoticonsBarScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
