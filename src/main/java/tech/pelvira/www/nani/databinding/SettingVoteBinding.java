/*
 * Binds the setting_vote layout, rooted at a LinearLayout, to three text views and two
 * SwitchButton toggles, so callers can read and change them without their own lookups. Both
 * inflate overloads create the tree and end in bind. bind finds canyu, canyu1, resetVoteBtn,
 * switchB and switchB1 in that order, and either returns the filled binding or throws for the
 * first ID it cannot find.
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

public final class SettingVoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView canyu;

  @NonNull
  public final MyTextView canyu1;

  @NonNull
  public final MyTextView resetVoteBtn;

  @NonNull
  public final SwitchButton switchB;

  @NonNull
  public final SwitchButton switchB1;

  private SettingVoteBinding(@NonNull LinearLayout rootView, @NonNull MyTextView canyu,
      @NonNull MyTextView canyu1, @NonNull MyTextView resetVoteBtn, @NonNull SwitchButton switchB,
      @NonNull SwitchButton switchB1) {
    this.rootView = rootView;
    this.canyu = canyu;
    this.canyu1 = canyu1;
    this.resetVoteBtn = resetVoteBtn;
    this.switchB = switchB;
    this.switchB1 = switchB1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout for the life of the binding; every public field is a
    // descendant of it.
    return rootView;
  }

  @NonNull
  public static SettingVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. When attachToParent is true, addView places the
    // root after the parent's existing children.
    View root = inflater.inflate(R.layout.setting_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingVoteBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first miss, report its resource name.
    int id;
    // canyu and canyu1 are separate IDs, as are switchB and switchB1, so a layout that has one of
    // a pair but not the other still fails here.
    missingId: {
      id = R.id.canyu;
      MyTextView canyu = ViewBindings.findChildViewById(rootView, id);
      if (canyu == null) {
        break missingId;
      }

      id = R.id.canyu1;
      MyTextView canyu1 = ViewBindings.findChildViewById(rootView, id);
      if (canyu1 == null) {
        break missingId;
      }

      id = R.id.resetVoteBtn;
      MyTextView resetVoteBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetVoteBtn == null) {
        break missingId;
      }

      id = R.id.switchB;
      SwitchButton switchB = ViewBindings.findChildViewById(rootView, id);
      if (switchB == null) {
        break missingId;
      }

      id = R.id.switchB1;
      SwitchButton switchB1 = ViewBindings.findChildViewById(rootView, id);
      if (switchB1 == null) {
        break missingId;
      }

      return new SettingVoteBinding((LinearLayout) rootView, canyu, canyu1, resetVoteBtn, switchB,
          switchB1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
