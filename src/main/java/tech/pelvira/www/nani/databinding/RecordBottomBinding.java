/*
 * Binds the record_bottom layout, whose root is a FrameLayout. It looks up five children:
 * closeBtn, currentTime, resetBtn, submitBtn and tip. mainView is not searched for; it is the root
 * itself, so mainView and getRoot() return the same object. bind checks the five child IDs in
 * field order and throws a NullPointerException naming the first one that is missing.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class RecordBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final MyTextView currentTime;

  /**
   * Same object as rootView, so changing mainView changes the view returned by getRoot().
   */
  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final LinearLayout resetBtn;

  @NonNull
  public final MyTextView submitBtn;

  @NonNull
  public final MyTextView tip;

  private RecordBottomBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeBtn,
      @NonNull MyTextView currentTime, @NonNull FrameLayout mainView, @NonNull LinearLayout resetBtn,
      @NonNull MyTextView submitBtn, @NonNull MyTextView tip) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.currentTime = currentTime;
    this.mainView = mainView;
    this.resetBtn = resetBtn;
    this.submitBtn = submitBtn;
    this.tip = tip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters while inflating; the root is attached afterwards by
   * addView when attachToParent is true. parent must be non-null in that case.
   */
  @NonNull
  public static RecordBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById returns null for a missing ID, and bind turns that null into an error that
   * names the ID. A view of the wrong type makes the typed assignment throw ClassCastException
   * instead.
   */
  @NonNull
  public static RecordBottomBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.currentTime;
      MyTextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      // There is no lookup and no null check here: the root is reused as mainView. This cast runs
      // after closeBtn and currentTime are found, so a root that is not a FrameLayout fails here
      // with ClassCastException. A missing closeBtn is still reported first.
      FrameLayout mainView = (FrameLayout) rootView;

      id = R.id.resetBtn;
      LinearLayout resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      MyTextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tip;
      MyTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once as rootView and once as mainView, so both
      // fields reference one view.
      return new RecordBottomBinding((FrameLayout) rootView, closeBtn, currentTime, mainView,
          resetBtn, submitBtn, tip);
    }
    // id is the ID of the first failed lookup. It can never be mainView's, because mainView takes
    // no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
