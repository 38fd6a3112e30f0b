/*
 * Gives typed access to the three id-bearing children of the item_zhuti layout under a
 * LinearLayout root. The inflate methods inflate the layout and hand the root to bind, which looks
 * up goBtn, magic_indicator and zhuti in that order and throws for the first one absent; otherwise
 * all three fields are set.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;

public final class ItemZhutiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout goBtn;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout zhuti;

  private ItemZhutiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout goBtn,
      @NonNull MagicIndicator magicIndicator, @NonNull LinearLayout zhuti) {
    this.rootView = rootView;
    this.goBtn = goBtn;
    this.magicIndicator = magicIndicator;
    this.zhuti = zhuti;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZhutiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZhutiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_zhuti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZhutiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.goBtn;
      LinearLayout goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.zhuti;
      LinearLayout zhuti = ViewBindings.findChildViewById(rootView, id);
      if (zhuti == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // when all three children exist.
      return new ItemZhutiBinding((LinearLayout) rootView, goBtn, magicIndicator, zhuti);
    }
    // If several views are absent, only the first in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
