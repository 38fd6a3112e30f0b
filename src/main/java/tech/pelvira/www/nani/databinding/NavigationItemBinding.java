/*
 * Binds the navigation_item layout, a ConstraintLayout root with ten required views below it, to
 * typed public fields so callers need no lookups of their own. Both inflate overloads inflate the
 * layout and pass its root to bind. bind finds every id beneath the root before the private
 * constructor runs, so a returned binding never holds a null field, and a missing view makes it
 * throw a NullPointerException naming that id. The root is reachable both through getRoot and
 * through navii, because the root itself carries the navii id.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LoadingButton;
import tech.pelvira.www.nani.widget.MyTextView;

public final class NavigationItemBinding implements ViewBinding {
  /**
   * Same object as navii; getRoot returns it with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView btnI;

  @NonNull
  public final LinearLayout btnM;

  @NonNull
  public final MyTextView btnT;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView more1;

  @NonNull
  public final MyTextView mtitle;

  /**
   * Not searched for: bind casts the root to this type, so it always refers to the view getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout navii;

  @NonNull
  public final MyTextView nextStep;

  @NonNull
  public final MyTextView saveBtn;

  @NonNull
  public final LoadingButton submitBtn;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private NavigationItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView btnI, @NonNull LinearLayout btnM, @NonNull MyTextView btnT,
      @NonNull ImageView more, @NonNull ImageView more1, @NonNull MyTextView mtitle,
      @NonNull ConstraintLayout navii, @NonNull MyTextView nextStep, @NonNull MyTextView saveBtn,
      @NonNull LoadingButton submitBtn) {
    this.rootView = rootView;
    this.back = back;
    this.btnI = btnI;
    this.btnM = btnM;
    this.btnT = btnT;
    this.more = more;
    this.more1 = more1;
    this.mtitle = mtitle;
    this.navii = navii;
    this.nextStep = nextStep;
    this.saveBtn = saveBtn;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attachToRoot false, so the root's layout_ attributes become
    // parent-typed layout params while inflate still returns the root itself, which bind needs;
    // attaching is a separate step.
    View root = inflater.inflate(R.layout.navigation_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception below.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found; if btnI and more are both absent, the break after btnI fires first and only btnI is
    // reported.
    missingId: {
      id = R.id.back;
      // If a view has this id but another class, this assignment throws ClassCastException,
      // because the generic lookup casts to the declared type only here.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnI;
      ImageView btnI = ViewBindings.findChildViewById(rootView, id);
      if (btnI == null) {
        break missingId;
      }

      id = R.id.btnM;
      LinearLayout btnM = ViewBindings.findChildViewById(rootView, id);
      if (btnM == null) {
        break missingId;
      }

      id = R.id.btnT;
      MyTextView btnT = ViewBindings.findChildViewById(rootView, id);
      if (btnT == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more1;
      ImageView more1 = ViewBindings.findChildViewById(rootView, id);
      if (more1 == null) {
        break missingId;
      }

      id = R.id.mtitle;
      MyTextView mtitle = ViewBindings.findChildViewById(rootView, id);
      if (mtitle == null) {
        break missingId;
      }

      // The root holds the navii id, and findChildViewById searches only below the root, so the
      // root is cast instead of looked up.
      ConstraintLayout navii = (ConstraintLayout) rootView;

      id = R.id.nextStep;
      MyTextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      MyTextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      LoadingButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      return new NavigationItemBinding((ConstraintLayout) rootView, back, btnI, btnM, btnT, more,
          more1, mtitle, navii, nextStep, saveBtn, submitBtn);
    }
    // getResourceName yields the package:type/entry form, so a missing saveBtn gives a message
    // ending in id/saveBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
