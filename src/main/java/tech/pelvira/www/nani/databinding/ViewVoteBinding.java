/*
 * Gives typed access to the five required children of the view_vote layout: four MyTextViews and
 * the ImageView settingVoteBtn. inflate builds the layout and passes its root to bind. bind finds
 * each child by id in a fixed order and throws a NullPointerException naming the first absent one.
 * Otherwise it builds the instance with the root cast to LinearLayout.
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

public final class ViewVoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView canyu;

  @NonNull
  public final MyTextView checkBtn;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final MyTextView repeatLabel;

  @NonNull
  public final ImageView settingVoteBtn;

  private ViewVoteBinding(@NonNull LinearLayout rootView, @NonNull MyTextView canyu,
      @NonNull MyTextView checkBtn, @NonNull MyTextView name, @NonNull MyTextView repeatLabel,
      @NonNull ImageView settingVoteBtn) {
    this.rootView = rootView;
    this.canyu = canyu;
    this.checkBtn = checkBtn;
    this.name = name;
    this.repeatLabel = repeatLabel;
    this.settingVoteBtn = settingVoteBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the root is added below only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.canyu;
      MyTextView canyu = ViewBindings.findChildViewById(rootView, id);
      if (canyu == null) {
        break missingId;
      }

      id = R.id.checkBtn;
      MyTextView checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.repeatLabel;
      MyTextView repeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatLabel == null) {
        break missingId;
      }

      id = R.id.settingVoteBtn;
      // Looked up last, so it is reported only when all four text views were found.
      ImageView settingVoteBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingVoteBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ViewVoteBinding((LinearLayout) rootView, canyu, checkBtn, name, repeatLabel,
          settingVoteBtn);
    }
    // e.g. with checkBtn absent, canyu was found and the message ends in id/checkBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
