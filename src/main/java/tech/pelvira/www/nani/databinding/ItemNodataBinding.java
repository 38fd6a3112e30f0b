/*
 * Wraps the item_nodata layout, whose RelativeLayout root is the only view it exposes, so bind
 * does no child lookups and only checks and casts the root; both inflate overloads also end in
 * bind.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tech.pelvira.www.nani.R;

public final class ItemNodataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemNodataBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_nodata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNodataBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast below and be stored as the root, so getRoot
    // would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemNodataBinding((RelativeLayout) rootView);
  }
}
