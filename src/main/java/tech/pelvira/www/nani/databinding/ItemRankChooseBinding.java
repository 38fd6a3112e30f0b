/*
 * Gives typed access to the item_rank_choose layout: a LinearLayout root holding three
 * MyTextViews, allBtn, des and weekBtn. bind looks them up in that order and throws a
 * NullPointerException naming the first missing id. The inflate overloads inflate the layout
 * detached, attach it to parent when asked and then bind it.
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

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemRankChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three fields share one type, so only the ids used in bind keep allBtn, des and weekBtn
   * from being mixed up.
   */
  @NonNull
  public final MyTextView allBtn;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView weekBtn;

  private ItemRankChooseBinding(@NonNull LinearLayout rootView, @NonNull MyTextView allBtn,
      @NonNull MyTextView des, @NonNull MyTextView weekBtn) {
    this.rootView = rootView;
    this.allBtn = allBtn;
    this.des = des;
    this.weekBtn = weekBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rank_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankChooseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.allBtn;
      MyTextView allBtn = ViewBindings.findChildViewById(rootView, id);
      if (allBtn == null) {
        break missingId;
      }

      // R.id.des is also used by item_pop, but the lookup searches only under rootView, so a des
      // view in another inflated layout is not picked up.
      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.weekBtn;
      MyTextView weekBtn = ViewBindings.findChildViewById(rootView, id);
      if (weekBtn == null) {
        break missingId;
      }

      return new ItemRankChooseBinding((LinearLayout) rootView, allBtn, des, weekBtn);
    }
    // If allBtn is found but des is not, id holds R.id.des when the block breaks, so the message
    // names des.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
