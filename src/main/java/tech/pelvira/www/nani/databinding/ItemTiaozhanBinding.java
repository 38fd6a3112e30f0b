/*
 * Binds the item_tiaozhan layout: twenty-five children found by id, plus the root itself exposed
 * as mainContent. The children range from plain layouts and image views to a ProgressBar and the
 * Head and MyTextView widgets. inflate builds the tree from the layout and passes the root to
 * bind, which looks the children up one by one in field order and quits at the first absent one.
 * Only when all are found does it call the private constructor, whose parameters follow the same
 * order as the fields.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemTiaozhanBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as mainContent, so changes made through either field
   * affect the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView baoming;

  @NonNull
  public final LinearLayout canyu;

  @NonNull
  public final MyTextView canyuNum;

  /**
   * canyuT and content are ConstraintLayout children found by id. Unlike in the search bindings,
   * content here is a child view, not the root.
   */
  @NonNull
  public final ConstraintLayout canyuT;

  @NonNull
  public final MyTextView canyuText;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout div;

  /**
   * head1 through head3 and headImg are four separate Head views, each required; a layout missing
   * any one of them fails binding.
   */
  @NonNull
  public final Head head1;

  @NonNull
  public final Head head2;

  @NonNull
  public final Head head3;

  @NonNull
  public final Head headImg;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final MyTextView planTime;

  @NonNull
  public final ImageView saishiImg;

  @NonNull
  public final MyTextView saizhi;

  /**
   * saizhi1 is a LinearLayout found by its own id, distinct from the MyTextView saizhi.
   */
  @NonNull
  public final LinearLayout saizhi1;

  @NonNull
  public final MyTextView status;

  @NonNull
  public final LinearLayout statusD;

  @NonNull
  public final MyTextView sub;

  @NonNull
  public final ImageView time;

  @NonNull
  public final LinearLayout topNi;

  @NonNull
  public final MyTextView type;

  @NonNull
  public final ImageView vip;

  @NonNull
  public final MyTextView yuyues;

  /**
   * Performs no checks of its own; every null check happens in bind before this is called.
   */
  private ItemTiaozhanBinding(@NonNull LinearLayout rootView, @NonNull MyTextView baoming,
      @NonNull LinearLayout canyu, @NonNull MyTextView canyuNum,
      @NonNull ConstraintLayout canyuT, @NonNull MyTextView canyuText,
      @NonNull ConstraintLayout content, @NonNull LinearLayout div, @NonNull Head head1,
      @NonNull Head head2, @NonNull Head head3, @NonNull Head headImg, @NonNull ProgressBar loading,
      @NonNull ImageView lock, @NonNull LinearLayout mainContent, @NonNull MyTextView planTime,
      @NonNull ImageView saishiImg, @NonNull MyTextView saizhi, @NonNull LinearLayout saizhi1,
      @NonNull MyTextView status, @NonNull LinearLayout statusD, @NonNull MyTextView sub,
      @NonNull ImageView time, @NonNull LinearLayout topNi, @NonNull MyTextView type,
      @NonNull ImageView vip, @NonNull MyTextView yuyues) {
    this.rootView = rootView;
    this.baoming = baoming;
    this.canyu = canyu;
    this.canyuNum = canyuNum;
    this.canyuT = canyuT;
    this.canyuText = canyuText;
    this.content = content;
    this.div = div;
    this.head1 = head1;
    this.head2 = head2;
    this.head3 = head3;
    this.headImg = headImg;
    this.loading = loading;
    this.lock = lock;
    this.mainContent = mainContent;
    this.planTime = planTime;
    this.saishiImg = saishiImg;
    this.saizhi = saizhi;
    this.saizhi1 = saizhi1;
    this.status = status;
    this.statusD = statusD;
    this.sub = sub;
    this.time = time;
    this.topNi = topNi;
    this.type = type;
    this.vip = vip;
    this.yuyues = yuyues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTiaozhanBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout width and height attributes produce no layout
    // params, so the caller supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTiaozhanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps the inflated root as the returned view; passing true to the
    // inflater would return parent instead.
    View root = inflater.inflate(R.layout.item_tiaozhan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTiaozhanBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // With twenty-five lookups, a layout missing several ids reports only the first in this order.
    // For instance, one lacking both lock and vip names lock.
    missingId: {
      id = R.id.baoming;
      MyTextView baoming = ViewBindings.findChildViewById(rootView, id);
      if (baoming == null) {
        break missingId;
      }

      id = R.id.canyu;
      LinearLayout canyu = ViewBindings.findChildViewById(rootView, id);
      if (canyu == null) {
        break missingId;
      }

      id = R.id.canyuNum;
      MyTextView canyuNum = ViewBindings.findChildViewById(rootView, id);
      if (canyuNum == null) {
        break missingId;
      }

      id = R.id.canyuT;
      ConstraintLayout canyuT = ViewBindings.findChildViewById(rootView, id);
      if (canyuT == null) {
        break missingId;
      }

      id = R.id.canyuText;
      MyTextView canyuText = ViewBindings.findChildViewById(rootView, id);
      if (canyuText == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.div;
      LinearLayout div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.head1;
      Head head1 = ViewBindings.findChildViewById(rootView, id);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.head2;
      Head head2 = ViewBindings.findChildViewById(rootView, id);
      if (head2 == null) {
        break missingId;
      }

      id = R.id.head3;
      Head head3 = ViewBindings.findChildViewById(rootView, id);
      if (head3 == null) {
        break missingId;
      }

      id = R.id.headImg;
      Head headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      // The root is cast here, between the lock and planTime lookups, with no null check, since it
      // is the argument itself. A ViewGroup root that is not a LinearLayout throws
      // ClassCastException at this point, once the first thirteen lookups have passed.
      LinearLayout mainContent = (LinearLayout) rootView;

      id = R.id.planTime;
      MyTextView planTime = ViewBindings.findChildViewById(rootView, id);
      if (planTime == null) {
        break missingId;
      }

      id = R.id.saishiImg;
      ImageView saishiImg = ViewBindings.findChildViewById(rootView, id);
      if (saishiImg == null) {
        break missingId;
      }

      id = R.id.saizhi;
      MyTextView saizhi = ViewBindings.findChildViewById(rootView, id);
      if (saizhi == null) {
        break missingId;
      }

      id = R.id.saizhi1;
      LinearLayout saizhi1 = ViewBindings.findChildViewById(rootView, id);
      if (saizhi1 == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusD;
      LinearLayout statusD = ViewBindings.findChildViewById(rootView, id);
      if (statusD == null) {
        break missingId;
      }

      id = R.id.sub;
      MyTextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.time;
      ImageView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The only id whose name differs from its field: the layout id top_ni becomes topNi. Code
      // that refers to the id directly must use R.id.top_ni.
      id = R.id.top_ni;
      LinearLayout topNi = ViewBindings.findChildViewById(rootView, id);
      if (topNi == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.vip;
      ImageView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      id = R.id.yuyues;
      MyTextView yuyues = ViewBindings.findChildViewById(rootView, id);
      if (yuyues == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order exactly, because many parameters share a
      // type and a swap would still compile. mainContent appears twice, as the root and as its own
      // field.
      return new ItemTiaozhanBinding(mainContent, baoming, canyu, canyuNum, canyuT,
          canyuText, content, div, head1, head2, head3, headImg, loading, lock,
          mainContent, planTime, saishiImg, saizhi, saizhi1, status, statusD, sub, time,
          topNi, type, vip, yuyues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name, so a missing yuyues shows as an
    // id/yuyues entry in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
