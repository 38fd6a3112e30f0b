/*
 * Binds the member_center layout: a LinearLayout root and typed references to its children. The
 * children are an AppBarLayout, ImageViews, several MyTextViews, a FrameLayout, a DrawerLayout, a
 * MyImageView, a LoadingView, a MagicIndicator, a ConstraintLayout and a ViewPager2. inflate
 * inflates the layout and passes the root to bind, which resolves fourteen child IDs in a fixed
 * order. The binding is constructed only when every one of them is found. Otherwise the first
 * absent ID ends the search and is reported by name in a NullPointerException, so callers get
 * either a fully populated binding or an exception.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class MemberCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MyTextView briefT;

  @NonNull
  public final FrameLayout cehua;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final DrawerLayout drawBtn;

  @NonNull
  public final MyImageView head;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final MyTextView nicknameT;

  @NonNull
  public final MyTextView sysBadge;

  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final ViewPager2 viewPager;

  private MemberCenterBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull ImageView back, @NonNull MyTextView briefT, @NonNull FrameLayout cehua,
      @NonNull MyTextView des, @NonNull DrawerLayout drawBtn, @NonNull MyImageView head,
      @NonNull LoadingView loading, @NonNull MagicIndicator magicIndicator,
      @NonNull LinearLayout mainView, @NonNull ImageView more, @NonNull MyTextView nicknameT,
      @NonNull MyTextView sysBadge, @NonNull ConstraintLayout topNavi,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.back = back;
    this.briefT = briefT;
    this.cehua = cehua;
    this.des = des;
    this.drawBtn = drawBtn;
    this.head = head;
    this.loading = loading;
    this.magicIndicator = magicIndicator;
    this.mainView = mainView;
    this.more = more;
    this.nicknameT = nicknameT;
    this.sysBadge = sysBadge;
    this.topNavi = topNavi;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // own layout_ attributes are not applied. Use the three-argument form when the container is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. Attaching happens only through addView below,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.member_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberCenterBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup. At any break it therefore names the view that was not
    // found, and the code after the block uses it for the error message.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.briefT;
      MyTextView briefT = ViewBindings.findChildViewById(rootView, id);
      if (briefT == null) {
        break missingId;
      }

      id = R.id.cehua;
      FrameLayout cehua = ViewBindings.findChildViewById(rootView, id);
      if (cehua == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.drawBtn;
      DrawerLayout drawBtn = ViewBindings.findChildViewById(rootView, id);
      if (drawBtn == null) {
        break missingId;
      }

      id = R.id.head;
      MyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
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

      // mainView is the root cast to LinearLayout, not a searched child, so it and getRoot are the
      // same view. Because it is not looked up, this step can never cause a break.
      LinearLayout mainView = (LinearLayout) rootView;

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.nicknameT;
      MyTextView nicknameT = ViewBindings.findChildViewById(rootView, id);
      if (nicknameT == null) {
        break missingId;
      }

      id = R.id.sysBadge;
      MyTextView sysBadge = ViewBindings.findChildViewById(rootView, id);
      if (sysBadge == null) {
        break missingId;
      }

      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null. Arguments are positional, so
      // their order must match the private constructor exactly.
      return new MemberCenterBinding((LinearLayout) rootView, appbarLayout, back, briefT, cehua,
          des, drawBtn, head, loading, magicIndicator, mainView, more, nicknameT, sysBadge,
          topNavi, viewPager);
    }
    // getResourceName gives the qualified form package:id/name. For example, a missing sysBadge is
    // reported with a name ending in :id/sysBadge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
