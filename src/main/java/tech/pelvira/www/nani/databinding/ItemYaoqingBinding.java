/*
 * Gives typed access to the three required children of the item_yaoqing layout, whose root is a
 * LinearLayout. inflate inflates the layout and passes its root to bind, which looks each child up
 * by id and throws on the first one absent.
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
import tech.pelvira.www.nani.widget.CountNum;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemYaoqingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CountNum gold;

  @NonNull
  public final Head head;

  @NonNull
  public final MyTextView yaoqingBtn;

  /**
   * Private; bind creates instances only after all three lookups succeed.
   */
  private ItemYaoqingBinding(@NonNull LinearLayout rootView, @NonNull CountNum gold,
      @NonNull Head head, @NonNull MyTextView yaoqingBtn) {
    this.rootView = rootView;
    this.gold = gold;
    this.head = head;
    this.yaoqingBtn = yaoqingBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYaoqingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYaoqingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root rather than the parent; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_yaoqing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before every lookup so a break leaves it on the missing view; if head is absent,
   * gold passes and the message names the head resource.
   */
  @NonNull
  public static ItemYaoqingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gold;
      CountNum gold = ViewBindings.findChildViewById(rootView, id);
      if (gold == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.yaoqingBtn;
      MyTextView yaoqingBtn = ViewBindings.findChildViewById(rootView, id);
      if (yaoqingBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemYaoqingBinding((LinearLayout) rootView, gold, head, yaoqingBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
