/*
 * Binds the setting_timer layout, a LinearLayout root, to typed references for six descendants:
 * the image views increase and reduce, the container line4, and the text views canyu, num and
 * resetBtn. The inflate overloads build the tree and pass it to bind. bind resolves the six IDs in
 * order and throws a NullPointerException naming the first one not found, so a binding is returned
 * only when the whole set is present.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class SettingTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView canyu;

  @NonNull
  public final ImageView increase;

  @NonNull
  public final LinearLayout line4;

  @NonNull
  public final MyTextView num;

  @NonNull
  public final ImageView reduce;

  @NonNull
  public final MyTextView resetBtn;

  private SettingTimerBinding(@NonNull LinearLayout rootView, @NonNull MyTextView canyu,
      @NonNull ImageView increase, @NonNull LinearLayout line4, @NonNull MyTextView num,
      @NonNull ImageView reduce, @NonNull MyTextView resetBtn) {
    this.rootView = rootView;
    this.canyu = canyu;
    this.increase = increase;
    this.line4 = line4;
    this.num = num;
    this.reduce = reduce;
    this.resetBtn = resetBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without container layout params and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingTimerBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first miss, report its resource name.
    int id;
    // Lookups stop at the first absent view. With increase missing, line4 and the later views are
    // never queried, and id is left at R.id.increase for the message.
    missingId: {
      id = R.id.canyu;
      MyTextView canyu = ViewBindings.findChildViewById(rootView, id);
      if (canyu == null) {
        break missingId;
      }

      id = R.id.increase;
      ImageView increase = ViewBindings.findChildViewById(rootView, id);
      if (increase == null) {
        break missingId;
      }

      id = R.id.line4;
      LinearLayout line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.num;
      MyTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.reduce;
      ImageView reduce = ViewBindings.findChildViewById(rootView, id);
      if (reduce == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      MyTextView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      return new SettingTimerBinding((LinearLayout) rootView, canyu, increase, line4, num, reduce,
          resetBtn);
    }
    // getResourceName turns the numeric id into a readable name; it throws
    // Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
