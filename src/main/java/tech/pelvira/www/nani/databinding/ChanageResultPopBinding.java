/*
 * Binds the chanage_result_pop layout to typed view references. inflate builds the view tree with
 * a LayoutInflater and hands its root to bind. bind looks up twelve child views by id and passes
 * them, with the root, to the private constructor, so every public field of a returned binding
 * refers to a view found under that root. A missing child ends with a NullPointerException naming
 * its id, and a root that is not a LinearLayout fails the final cast.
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
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * Fields are final and set only by the constructor, so a binding keeps the views of the one tree
 * it was bound to; binding another tree needs a new call to bind.
 */
public final class ChanageResultPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout argus;

  @NonNull
  public final LinearLayout bestCanyu;

  @NonNull
  public final MyTextView bestDes;

  @NonNull
  public final MyImageView bestHead;

  @NonNull
  public final MyTextView bestNickname;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final MyTextView pingyu;

  /**
   * result is a RelativeLayout found by R.id.result and result11 is a separate LinearLayout found
   * by R.id.result11; the similar names refer to different views and types.
   */
  @NonNull
  public final RelativeLayout result;

  @NonNull
  public final LinearLayout result11;

  @NonNull
  public final ImageView resultClose;

  @NonNull
  public final LinearLayout shareBtn;

  private ChanageResultPopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout argus,
      @NonNull LinearLayout bestCanyu, @NonNull MyTextView bestDes,
      @NonNull MyImageView bestHead, @NonNull MyTextView bestNickname, @NonNull MyTextView des,
      @NonNull MyTextView name, @NonNull MyTextView pingyu, @NonNull RelativeLayout result,
      @NonNull LinearLayout result11, @NonNull ImageView resultClose,
      @NonNull LinearLayout shareBtn) {
    this.rootView = rootView;
    this.argus = argus;
    this.bestCanyu = bestCanyu;
    this.bestDes = bestDes;
    this.bestHead = bestHead;
    this.bestNickname = bestNickname;
    this.des = des;
    this.name = name;
    this.pingyu = pingyu;
    this.result = result;
    this.result11 = result11;
    this.resultClose = resultClose;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent there is no container to build layout params from, so the root's layout_
   * attributes are not turned into layout params here.
   */
  @NonNull
  public static ChanageResultPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChanageResultPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that parent only supplies layout params; the add is done by
    // hand below, which keeps the returned View as the layout root rather than the parent.
    View root = inflater.inflate(R.layout.chanage_result_pop, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChanageResultPopBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each step stores its id in id before searching, so after a break id still holds the id that
    // failed; the constructor call inside the block runs only when all twelve lookups succeed.
    missingId: {
      id = R.id.argus;
      // The lookup's result is cast to the variable's type on assignment, so a view with this id
      // but of another class throws ClassCastException instead of counting as missing.
      LinearLayout argus = ViewBindings.findChildViewById(rootView, id);
      if (argus == null) {
        break missingId;
      }

      id = R.id.best_canyu;
      LinearLayout bestCanyu = ViewBindings.findChildViewById(rootView, id);
      if (bestCanyu == null) {
        break missingId;
      }

      id = R.id.best_des;
      MyTextView bestDes = ViewBindings.findChildViewById(rootView, id);
      if (bestDes == null) {
        break missingId;
      }

      id = R.id.best_head;
      MyImageView bestHead = ViewBindings.findChildViewById(rootView, id);
      if (bestHead == null) {
        break missingId;
      }

      id = R.id.best_nickname;
      MyTextView bestNickname = ViewBindings.findChildViewById(rootView, id);
      if (bestNickname == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pingyu;
      MyTextView pingyu = ViewBindings.findChildViewById(rootView, id);
      if (pingyu == null) {
        break missingId;
      }

      id = R.id.result;
      RelativeLayout result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.result11;
      LinearLayout result11 = ViewBindings.findChildViewById(rootView, id);
      if (result11 == null) {
        break missingId;
      }

      id = R.id.resultClose;
      ImageView resultClose = ViewBindings.findChildViewById(rootView, id);
      if (resultClose == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      LinearLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found; a root of another type
      // raises ClassCastException here rather than the missing-view error.
      return new ChanageResultPopBinding((LinearLayout) rootView, argus, bestCanyu, bestDes,
          bestHead, bestNickname, des, name, pingyu, result, result11, resultClose, shareBtn);
    }
    // getResourceName turns the numeric id into its resource name, so a missing best_des gives a
    // message ending in id/best_des.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
