/*
 * Exposes the can_inroom layout, whose LinearLayout root contains cancelBtn, goBtn and zhifuBtn.
 * The inflate overloads build the view tree and pass its root to bind. bind looks up each child by
 * id in a fixed order and builds the binding only after all three are found. The public final
 * fields are assigned once in the private constructor and never change.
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

public final class CanInroomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView cancelBtn;

  @NonNull
  public final LinearLayout goBtn;

  @NonNull
  public final MyTextView zhifuBtn;

  private CanInroomBinding(@NonNull LinearLayout rootView, @NonNull MyTextView cancelBtn,
      @NonNull LinearLayout goBtn, @NonNull MyTextView zhifuBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.goBtn = goBtn;
    this.zhifuBtn = zhifuBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CanInroomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes are not turned into layout params
    // during inflation, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CanInroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.can_inroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CanInroomBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      MyTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.goBtn;
      // goBtn is read as a LinearLayout; if the view with that id is of another type, the
      // assignment fails with ClassCastException rather than returning null.
      LinearLayout goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.zhifuBtn;
      MyTextView zhifuBtn = ViewBindings.findChildViewById(rootView, id);
      if (zhifuBtn == null) {
        break missingId;
      }

      return new CanInroomBinding((LinearLayout) rootView, cancelBtn, goBtn, zhifuBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
