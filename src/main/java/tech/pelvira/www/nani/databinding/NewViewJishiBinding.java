/*
 * Binds the new_view_jishi layout, a ConstraintLayout root with nine required child views, to
 * typed public fields. Either inflate overload inflates the layout and passes the root to bind.
 * bind looks up each child below the root and builds the binding only when all nine are present;
 * otherwise it throws a NullPointerException naming the first missing id. No public field holds
 * the root, so it is reached only through getRoot.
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
import tech.pelvira.www.nani.widget.MyTextView;

public final class NewViewJishiBinding implements ViewBinding {
  /**
   * The only way to the root from outside, through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView canyu;

  @NonNull
  public final LinearLayout middle;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final MyTextView nextBtnT;

  @NonNull
  public final ImageView previewBtn;

  @NonNull
  public final LinearLayout settingBtn11;

  @NonNull
  public final LinearLayout shuominBtn;

  @NonNull
  public final MyTextView startBtn;

  @NonNull
  public final MyTextView status;

  /**
   * Private, so instances come only from bind, after its null checks.
   */
  private NewViewJishiBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView canyu,
      @NonNull LinearLayout middle, @NonNull ImageView nextBtn, @NonNull MyTextView nextBtnT,
      @NonNull ImageView previewBtn, @NonNull LinearLayout settingBtn11,
      @NonNull LinearLayout shuominBtn, @NonNull MyTextView startBtn, @NonNull MyTextView status) {
    this.rootView = rootView;
    this.canyu = canyu;
    this.middle = middle;
    this.nextBtn = nextBtn;
    this.nextBtnT = nextBtnT;
    this.previewBtn = previewBtn;
    this.settingBtn11 = settingBtn11;
    this.shuominBtn = shuominBtn;
    this.startBtn = startBtn;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewViewJishiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewViewJishiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself, which bind expects;
    // the parent, if any, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.new_view_jishi, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; it is cast only at the constructor call, after all nine
   * lookups succeed.
   */
  @NonNull
  public static NewViewJishiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception below.
    int id;
    // id holds the latest id tried, so if startBtn and status are both absent and every earlier
    // view is present, only startBtn is reported.
    missingId: {
      id = R.id.canyu;
      // A view with the canyu id that is not a MyTextView throws ClassCastException on this
      // assignment instead of yielding null.
      MyTextView canyu = ViewBindings.findChildViewById(rootView, id);
      if (canyu == null) {
        break missingId;
      }

      id = R.id.middle;
      LinearLayout middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.nextBtnT;
      MyTextView nextBtnT = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnT == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      ImageView previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.settingBtn11;
      LinearLayout settingBtn11 = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn11 == null) {
        break missingId;
      }

      id = R.id.shuominBtn;
      LinearLayout shuominBtn = ViewBindings.findChildViewById(rootView, id);
      if (shuominBtn == null) {
        break missingId;
      }

      id = R.id.startBtn;
      MyTextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new NewViewJishiBinding((ConstraintLayout) rootView, canyu, middle, nextBtn, nextBtnT,
          previewBtn, settingBtn11, shuominBtn, startBtn, status);
    }
    // The id is turned into its package:type/entry resource name, so a missing previewBtn yields a
    // message ending in id/previewBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
