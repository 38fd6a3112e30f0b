/*
 * Wraps the keyboard_emoticon_layout view tree, whose root is a RelativeLayout, and exposes its
 * indicator, tab bar, page view and the two line views as fields. Instances come only from bind,
 * called directly or through either inflate method. bind searches for the five ids in order and
 * throws for the first missing one, so a returned binding holds no null view.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.keyboard.emoticon.view.EmoticonsPageView;
import tech.pelvira.www.nani.keyboard.emoticon.view.EmoticonsTabBarView;
import tech.pelvira.www.nani.keyboard.view.IndicatorView;

public final class KeyboardEmoticonLayoutBinding implements ViewBinding {
  /**
   * Declared as RelativeLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IndicatorView emoticonIndicatorView;

  @NonNull
  public final EmoticonsTabBarView emoticonPageToolbar;

  @NonNull
  public final EmoticonsPageView emoticonPageView;

  /**
   * Both line views are plain View fields; bind checks only that a view with the id exists, not
   * its class.
   */
  @NonNull
  public final View viewLineBottom;

  @NonNull
  public final View viewLineTop;

  private KeyboardEmoticonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull IndicatorView emoticonIndicatorView,
      @NonNull EmoticonsTabBarView emoticonPageToolbar, @NonNull EmoticonsPageView emoticonPageView,
      @NonNull View viewLineBottom, @NonNull View viewLineTop) {
    this.rootView = rootView;
    this.emoticonIndicatorView = emoticonIndicatorView;
    this.emoticonPageToolbar = emoticonPageToolbar;
    this.emoticonPageView = emoticonPageView;
    this.viewLineBottom = viewLineBottom;
    this.viewLineTop = viewLineTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardEmoticonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardEmoticonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; because attachToRoot is false, the inflater
    // still returns the RelativeLayout root, which bind needs.
    View root = inflater.inflate(R.layout.keyboard_emoticon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardEmoticonLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emoticon_indicator_view;
      IndicatorView emoticonIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (emoticonIndicatorView == null) {
        break missingId;
      }

      id = R.id.emoticon_page_toolbar;
      EmoticonsTabBarView emoticonPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (emoticonPageToolbar == null) {
        break missingId;
      }

      id = R.id.emoticon_page_view;
      EmoticonsPageView emoticonPageView = ViewBindings.findChildViewById(rootView, id);
      if (emoticonPageView == null) {
        break missingId;
      }

      id = R.id.view_line_bottom;
      View viewLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewLineBottom == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      // ClassCastException results here if the layout root is not a RelativeLayout.
      return new KeyboardEmoticonLayoutBinding((RelativeLayout) rootView, emoticonIndicatorView,
          emoticonPageToolbar, emoticonPageView, viewLineBottom, viewLineTop);
    }
    // With only view_line_top absent, all four earlier lookups succeed and the message names
    // view_line_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
