/*
 * Holds typed references to the views of the activity_multi layout under a LinearLayout root.
 * inflate builds the tree and passes its root to bind. bind finds six children by id, takes
 * content from the root itself, and builds the binding only if every lookup succeeds. A miss makes
 * bind throw NullPointerException naming the first absent id.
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
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ActivityMultiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * bind assigns this from the root, so it is the same object as rootView and as getRoot().
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final MyTextView nextBtn;

  @NonNull
  public final LinearLayout tongxun;

  @NonNull
  public final ConstraintLayout transfer;

  @NonNull
  public final ViewPager2 vp;

  private ActivityMultiBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout content, @NonNull MagicIndicator magicIndicator,
      @NonNull MyTextView nextBtn, @NonNull LinearLayout tongxun,
      @NonNull ConstraintLayout transfer, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.back = back;
    this.content = content;
    this.magicIndicator = magicIndicator;
    this.nextBtn = nextBtn;
    this.tongxun = tongxun;
    this.transfer = transfer;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Calling with attachToParent true and a null parent
    // fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it names the first missing child in the
    // order back, magic_indicator, nextBtn, tongxun, transfer, vp.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, since findChildViewById does not match the root
      // itself. A root that is not a LinearLayout throws ClassCastException here, after back has
      // been found.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      MyTextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.tongxun;
      LinearLayout tongxun = ViewBindings.findChildViewById(rootView, id);
      if (tongxun == null) {
        break missingId;
      }

      id = R.id.transfer;
      ConstraintLayout transfer = ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as content.
      return new ActivityMultiBinding((LinearLayout) rootView, back, content, magicIndicator,
          nextBtn, tongxun, transfer, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
