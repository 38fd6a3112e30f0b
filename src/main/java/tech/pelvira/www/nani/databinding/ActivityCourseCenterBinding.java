/*
 * Binds the views of the activity_course_center layout to typed public fields, so callers can
 * reach them without repeated id lookups. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or passes an already inflated root to bind
 * directly. bind looks up each required child by id in a fixed order. Only when every lookup
 * succeeds does it hand the views to the private constructor, so a returned binding never holds a
 * null field. The first absent id stops the lookups and is reported in a NullPointerException
 * instead.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

/**
 * Instances never change after construction: every field is final, and the private constructor,
 * called only from bind, sets each one once.
 */
public final class ActivityCourseCenterBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts it to ConstraintLayout, so a layout whose
   * root is another view type fails with a ClassCastException rather than producing a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View backView;

  @NonNull
  public final LinearLayout bottomBuy;

  @NonNull
  public final ConstraintLayout bottomReply;

  @NonNull
  public final MyTextView buyBtn;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView fee;

  @NonNull
  public final LinearLayout feeT;

  @NonNull
  public final Head head;

  @NonNull
  public final ImageView head1;

  @NonNull
  public final LinearLayout headC;

  @NonNull
  public final MyTextView label4;

  @NonNull
  public final MyTextView label5;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Holds the same object as rootView rather than a child found by id, which gives public code a
   * typed handle on the root.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final SmartRefreshLayout refreshLayoutC;

  @NonNull
  public final EditText replyInput;

  @NonNull
  public final MyTextView sales;

  @NonNull
  public final MyTextView submitReply;

  @NonNull
  public final ConstraintLayout top4;

  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only stores references; bind has already checked each view for null, so no checks are repeated
   * here.
   */
  private ActivityCourseCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView back, @NonNull View backView,
      @NonNull LinearLayout bottomBuy, @NonNull ConstraintLayout bottomReply,
      @NonNull MyTextView buyBtn, @NonNull MyTextView des, @NonNull MyTextView fee,
      @NonNull LinearLayout feeT, @NonNull Head head, @NonNull ImageView head1,
      @NonNull LinearLayout headC, @NonNull MyTextView label4, @NonNull MyTextView label5,
      @NonNull LoadingView loading, @NonNull MagicIndicator magicIndicator,
      @NonNull ConstraintLayout mainView, @NonNull MyTextView name, @NonNull NickName nickname,
      @NonNull SmartRefreshLayout refreshLayoutC, @NonNull EditText replyInput,
      @NonNull MyTextView sales, @NonNull MyTextView submitReply, @NonNull ConstraintLayout top4,
      @NonNull ConstraintLayout topNavi, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.back = back;
    this.backView = backView;
    this.bottomBuy = bottomBuy;
    this.bottomReply = bottomReply;
    this.buyBtn = buyBtn;
    this.des = des;
    this.fee = fee;
    this.feeT = feeT;
    this.head = head;
    this.head1 = head1;
    this.headC = headC;
    this.label4 = label4;
    this.label5 = label5;
    this.loading = loading;
    this.magicIndicator = magicIndicator;
    this.mainView = mainView;
    this.name = name;
    this.nickname = nickname;
    this.refreshLayoutC = refreshLayoutC;
    this.replyInput = replyInput;
    this.sales = sales;
    this.submitReply = submitReply;
    this.top4 = top4;
    this.topNavi = topNavi;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params suited to the
    // parent while leaving attachment to the next step; with a null parent the root gets none.
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_course_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout missing an id fails here exactly as a
    // direct bind call would.
    return bind(root);
  }

  @NonNull
  public static ActivityCourseCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // id. Its generic result is cast to the variable's type, so a view of the wrong class throws
      // ClassCastException here instead of breaking out of the block.
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Typed as plain View, so a view of any class carrying this id is accepted.
      id = R.id.back_view;
      View backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bottomBuy;
      LinearLayout bottomBuy = ViewBindings.findChildViewById(rootView, id);
      if (bottomBuy == null) {
        break missingId;
      }

      id = R.id.bottom_reply;
      ConstraintLayout bottomReply = ViewBindings.findChildViewById(rootView, id);
      if (bottomReply == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      MyTextView buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.fee;
      MyTextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.feeT;
      LinearLayout feeT = ViewBindings.findChildViewById(rootView, id);
      if (feeT == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head1;
      ImageView head1 = ViewBindings.findChildViewById(rootView, id);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.headC;
      LinearLayout headC = ViewBindings.findChildViewById(rootView, id);
      if (headC == null) {
        break missingId;
      }

      id = R.id.label4;
      MyTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      MyTextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // No lookup is needed because the root itself fills this field; the cast runs only after the
      // 16 earlier lookups have succeeded.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.refreshLayoutC;
      SmartRefreshLayout refreshLayoutC = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutC == null) {
        break missingId;
      }

      id = R.id.reply_input;
      EditText replyInput = ViewBindings.findChildViewById(rootView, id);
      if (replyInput == null) {
        break missingId;
      }

      id = R.id.sales;
      MyTextView sales = ViewBindings.findChildViewById(rootView, id);
      if (sales == null) {
        break missingId;
      }

      id = R.id.submit_reply;
      MyTextView submitReply = ViewBindings.findChildViewById(rootView, id);
      if (submitReply == null) {
        break missingId;
      }

      id = R.id.top4;
      ConstraintLayout top4 = ViewBindings.findChildViewById(rootView, id);
      if (top4 == null) {
        break missingId;
      }

      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Last of the lookups; reaching the return below means all 25 views were found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as mainView.
      return new ActivityCourseCenterBinding((ConstraintLayout) rootView, appbarLayout, back,
          backView, bottomBuy, bottomReply, buyBtn, des, fee, feeT, head, head1, headC, label4,
          label5, loading, magicIndicator, mainView, name, nickname, refreshLayoutC, replyInput,
          sales, submitReply, top4, topNavi, viewPager);
    }
    // Reached only through a break, so id still holds the id that was just tested. getResourceName
    // turns it into the package:type/entry form, so a missing back_view gives a message ending in
    // id/back_view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though nothing was dereferenced; its message
    // carries the resource name of the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
