/*
 * Holds typed references to the required views of the activity_saizhi_center layout, so callers
 * can reach them without repeated lookups. Both inflate overloads create the view tree and hand
 * its root to bind. bind looks up eighteen ids below that root in a fixed order and builds the
 * binding only when every one is found; the root itself fills mainView instead of a lookup. All
 * fields are final and set once in the private constructor, so a binding stays tied to the tree it
 * was built from. A missing view stops construction with a NullPointerException naming that view's
 * resource.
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

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class ActivitySaizhiCenterBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, because bind casts the root to that type; it is the same object as
   * mainView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomV;

  @NonNull
  public final MyTextView caiyong;

  @NonNull
  public final MyTextView editBtn;

  @NonNull
  public final Head head;

  @NonNull
  public final LinearLayout headC;

  @NonNull
  public final ImageView jishiqi;

  @NonNull
  public final LinearLayout jishiqiD;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Not found by id: bind stores the root itself here, so mainView and getRoot() return the same
   * view.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView originName;

  @NonNull
  public final SmartRefreshLayout refreshLayoutC;

  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes each view only after checking that it
   * is non-null.
   */
  private ActivitySaizhiCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView back,
      @NonNull ConstraintLayout bottomV, @NonNull MyTextView caiyong,
      @NonNull MyTextView editBtn, @NonNull Head head, @NonNull LinearLayout headC,
      @NonNull ImageView jishiqi, @NonNull LinearLayout jishiqiD, @NonNull LoadingView loading,
      @NonNull MagicIndicator magicIndicator, @NonNull ConstraintLayout mainView,
      @NonNull ImageView more, @NonNull MyTextView name, @NonNull NickName nickname,
      @NonNull MyTextView originName, @NonNull SmartRefreshLayout refreshLayoutC,
      @NonNull ConstraintLayout topNavi, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.back = back;
    this.bottomV = bottomV;
    this.caiyong = caiyong;
    this.editBtn = editBtn;
    this.head = head;
    this.headC = headC;
    this.jishiqi = jishiqi;
    this.jishiqiD = jishiqiD;
    this.loading = loading;
    this.magicIndicator = magicIndicator;
    this.mainView = mainView;
    this.more = more;
    this.name = name;
    this.nickname = nickname;
    this.originName = originName;
    this.refreshLayoutC = refreshLayoutC;
    this.topNavi = topNavi;
    this.viewPager = viewPager;
  }

  /**
   * Returns the top of the bound tree; every looked-up field lies somewhere below it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with a null parent and no attachment, so the root's
   * layout_* attributes have no parent to turn them into layout params.
   */
  @NonNull
  public static ActivitySaizhiCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView is then called on it.
   */
  @NonNull
  public static ActivitySaizhiCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // what bind needs; the parent only supplies layout params, and attachment follows with
    // addView.
    View root = inflater.inflate(R.layout.activity_saizhi_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaizhiCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this fixed order, so when several views are absent only the first in
      // sequence is reported; if appbar_layout is present but back and more are both missing, the
      // message names back.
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

      id = R.id.bottomV;
      ConstraintLayout bottomV = ViewBindings.findChildViewById(rootView, id);
      if (bottomV == null) {
        break missingId;
      }

      id = R.id.caiyong;
      MyTextView caiyong = ViewBindings.findChildViewById(rootView, id);
      if (caiyong == null) {
        break missingId;
      }

      id = R.id.editBtn;
      MyTextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.headC;
      LinearLayout headC = ViewBindings.findChildViewById(rootView, id);
      if (headC == null) {
        break missingId;
      }

      id = R.id.jishiqi;
      ImageView jishiqi = ViewBindings.findChildViewById(rootView, id);
      if (jishiqi == null) {
        break missingId;
      }

      id = R.id.jishiqiD;
      LinearLayout jishiqiD = ViewBindings.findChildViewById(rootView, id);
      if (jishiqiD == null) {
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

      // The root doubles as mainView; this cast throws ClassCastException if the layout's root is
      // not a ConstraintLayout.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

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

      id = R.id.originName;
      MyTextView originName = ViewBindings.findChildViewById(rootView, id);
      if (originName == null) {
        break missingId;
      }

      id = R.id.refreshLayoutC;
      SmartRefreshLayout refreshLayoutC = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutC == null) {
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

      // Reached only when all eighteen lookups returned non-null.
      return new ActivitySaizhiCenterBinding((ConstraintLayout) rootView, appbarLayout, back,
          bottomV, caiyong, editBtn, head, headC, jishiqi, jishiqiD, loading, magicIndicator,
          mainView, more, name, nickname, originName, refreshLayoutC, topNavi, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message; an id these resources do not know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
