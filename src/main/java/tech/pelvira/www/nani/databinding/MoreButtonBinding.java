/*
 * Holds the more_button layout, which is nothing but a RippleToggleButton. That button is both the
 * root and the formatBarButtonMore field. inflate creates the view and bind wraps it after a null
 * check, with no child lookups.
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

public final class MoreButtonBinding implements ViewBinding {
  @NonNull
  private final RippleToggleButton rootView;

  @NonNull
  public final RippleToggleButton formatBarButtonMore;

  private MoreButtonBinding(@NonNull RippleToggleButton rootView,
      @NonNull RippleToggleButton formatBarButtonMore) {
    this.rootView = rootView;
    this.formatBarButtonMore = formatBarButtonMore;
  }

  @Override
  @NonNull
  public RippleToggleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent only contributes layout parameters. When
    // attachToParent is true, addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.more_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreButtonBinding bind(@NonNull View rootView) {
    // A cast of null would not fail, so this check stops a binding from being built around a null
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are one object. A root that is not a RippleToggleButton throws
    // ClassCastException.
    RippleToggleButton formatBarButtonMore = (RippleToggleButton) rootView;

    return new MoreButtonBinding((RippleToggleButton) rootView, formatBarButtonMore);
  }
}
