/*
 * Binds keyboard_media_layout, a RelativeLayout holding an IndicatorView and a ViewPager, so that
 * code can reach both as typed fields. Both inflate overloads end in bind. bind checks
 * popup_media_indicator and then popup_media_pager, and creates the binding only when both are
 * found, so neither field is null.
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
import androidx.viewpager.widget.ViewPager;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.keyboard.view.IndicatorView;

public final class KeyboardMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IndicatorView popupMediaIndicator;

  @NonNull
  public final ViewPager popupMediaPager;

  private KeyboardMediaLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull IndicatorView popupMediaIndicator, @NonNull ViewPager popupMediaPager) {
    this.rootView = rootView;
    this.popupMediaIndicator = popupMediaIndicator;
    this.popupMediaPager = popupMediaPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it. With false,
   * parent may be null.
   */
  @NonNull
  public static KeyboardMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboard_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardMediaLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.popup_media_indicator;
      IndicatorView popupMediaIndicator = ViewBindings.findChildViewById(rootView, id);
      if (popupMediaIndicator == null) {
        break missingId;
      }

      id = R.id.popup_media_pager;
      // ViewPager here is the androidx class. A view under this ID of any other class fails the
      // inferred cast before the null check.
      ViewPager popupMediaPager = ViewBindings.findChildViewById(rootView, id);
      if (popupMediaPager == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root throws ClassCastException, but only
      // after both IDs have been found.
      return new KeyboardMediaLayoutBinding((RelativeLayout) rootView, popupMediaIndicator,
          popupMediaPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
