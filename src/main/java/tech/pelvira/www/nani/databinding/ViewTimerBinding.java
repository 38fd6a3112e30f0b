/*
 * Gives typed access to the six required children of the view_timer layout: a CountdownView
 * agrTime, a RelativeLayout nameD, an ImageView settingBtn and three MyTextViews. inflate builds
 * the layout and passes its root to bind. bind finds each child by id in a fixed order and throws
 * a NullPointerException naming the first absent one. Otherwise it builds the instance through the
 * private constructor.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.countdownview.CountdownView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ViewTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView agrStartBtn;

  @NonNull
  public final CountdownView agrTime;

  @NonNull
  public final MyTextView autoLabel;

  @NonNull
  public final MyTextView name;

  /**
   * A nested container found under the root and typed as RelativeLayout.
   */
  @NonNull
  public final RelativeLayout nameD;

  @NonNull
  public final ImageView settingBtn;

  private ViewTimerBinding(@NonNull LinearLayout rootView, @NonNull MyTextView agrStartBtn,
      @NonNull CountdownView agrTime, @NonNull MyTextView autoLabel, @NonNull MyTextView name,
      @NonNull RelativeLayout nameD, @NonNull ImageView settingBtn) {
    this.rootView = rootView;
    this.agrStartBtn = agrStartBtn;
    this.agrTime = agrTime;
    this.autoLabel = autoLabel;
    this.name = name;
    this.nameD = nameD;
    this.settingBtn = settingBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the root is added below only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.agrStartBtn;
      MyTextView agrStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (agrStartBtn == null) {
        break missingId;
      }

      id = R.id.agrTime;
      // The typed assignment throws ClassCastException if the view under this id is not a
      // CountdownView.
      CountdownView agrTime = ViewBindings.findChildViewById(rootView, id);
      if (agrTime == null) {
        break missingId;
      }

      id = R.id.autoLabel;
      MyTextView autoLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoLabel == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameD;
      RelativeLayout nameD = ViewBindings.findChildViewById(rootView, id);
      if (nameD == null) {
        break missingId;
      }

      id = R.id.settingBtn;
      ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      // All six lookups succeeded here; the root cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new ViewTimerBinding((LinearLayout) rootView, agrStartBtn, agrTime, autoLabel, name,
          nameD, settingBtn);
    }
    // e.g. with name present but nameD absent, id is R.id.nameD and the message ends in id/nameD.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
