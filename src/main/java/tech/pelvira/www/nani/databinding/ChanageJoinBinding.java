/*
 * Exposes the chanage_join layout, a LinearLayout root with two MyTextView children named add and
 * yaoqing. Every inflate path ends in bind, which finds both children by id and builds the binding
 * only when neither is missing; the fields are then fixed for the binding's lifetime.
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

public final class ChanageJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView add;

  @NonNull
  public final MyTextView yaoqing;

  private ChanageJoinBinding(@NonNull LinearLayout rootView, @NonNull MyTextView add,
      @NonNull MyTextView yaoqing) {
    this.rootView = rootView;
    this.add = add;
    this.yaoqing = yaoqing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChanageJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChanageJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the chanage_join root. With a null parent, as
    // from the one-argument inflate, the root's layout attributes are not turned into layout
    // params.
    View root = inflater.inflate(R.layout.chanage_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChanageJoinBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.add;
      MyTextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // If add and yaoqing are both absent, the break above fires first, so only add is named in
      // the message.
      id = R.id.yaoqing;
      MyTextView yaoqing = ViewBindings.findChildViewById(rootView, id);
      if (yaoqing == null) {
        break missingId;
      }

      return new ChanageJoinBinding((LinearLayout) rootView, add, yaoqing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
