/*
 * Binds the setting_liuchen layout, rooted at a LinearLayout, to a text view and two SwitchButton
 * toggles. Either inflate overload creates the tree and passes it to bind. bind looks up canyu,
 * switchAuto and switchB in that order and returns the binding only when all three exist;
 * otherwise it throws with the name of the first missing ID.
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

import com.kyleduo.switchbutton.SwitchButton;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class SettingLiuchenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView canyu;

  @NonNull
  public final SwitchButton switchAuto;

  @NonNull
  public final SwitchButton switchB;

  private SettingLiuchenBinding(@NonNull LinearLayout rootView, @NonNull MyTextView canyu,
      @NonNull SwitchButton switchAuto, @NonNull SwitchButton switchB) {
    this.rootView = rootView;
    this.canyu = canyu;
    this.switchAuto = switchAuto;
    this.switchB = switchB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingLiuchenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingLiuchenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_liuchen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingLiuchenBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first miss, report its resource name.
    int id;
    // If both switches are missing, only switchAuto is named, because it is checked first.
    missingId: {
      id = R.id.canyu;
      MyTextView canyu = ViewBindings.findChildViewById(rootView, id);
      if (canyu == null) {
        break missingId;
      }

      id = R.id.switchAuto;
      SwitchButton switchAuto = ViewBindings.findChildViewById(rootView, id);
      if (switchAuto == null) {
        break missingId;
      }

      id = R.id.switchB;
      SwitchButton switchB = ViewBindings.findChildViewById(rootView, id);
      if (switchB == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SettingLiuchenBinding((LinearLayout) rootView, canyu, switchAuto, switchB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
