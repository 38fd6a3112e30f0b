/*
 * Gives typed, non-null references to the views of the personal-center screen so callers do not
 * have to look each one up by id. inflate builds the view tree from
 * R.layout.activity_personal_center and passes its root to bind. bind searches under that root for
 * each required id in a fixed order and stops at the first one that is not found. The private
 * constructor only stores what bind found, so every instance holds a complete set of views. The
 * layout's top element must be a ConstraintLayout, because bind casts the root to that type.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.zhpan.bannerview.BannerViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.center.JudgeNestedScrollView;
import tech.pelvira.www.nani.widget.AddButton;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class ActivityPersonalCenterBinding implements ViewBinding {
  /**
   * Stores the same view object that bind received. It is typed as ConstraintLayout because bind
   * casts the root before the constructor runs, and getRoot returns this exact instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once, in the constructor, from a lookup in bind that has
   * already rejected null. Callers can therefore use these fields without null checks for as long
   * as they hold the binding.
   */
  @NonNull
  public final AddButton add;

  @NonNull
  public final BannerViewPager bannerS;

  @NonNull
  public final MyTextView bianshou;

  @NonNull
  public final MyTextView brief;

  @NonNull
  public final ImageView chat;

  @NonNull
  public final CollapsingToolbarLayout collapse;

  @NonNull
  public final ImageView editBackV;

  @NonNull
  public final MyTextView focuses;

  @NonNull
  public final LinearLayout focusgo;

  @NonNull
  public final LinearLayout followgo;

  @NonNull
  public final MyTextView follows;

  @NonNull
  public final Head head;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MyTextView jinyan;

  /**
   * Typed only as View, like line1 below, so callers get just the base View API for these two
   * elements whatever concrete class the layout declares.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout mainC;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView renqi;

  @NonNull
  public final LinearLayout renqiBtn;

  @NonNull
  public final LinearLayout rongyu;

  /**
   * Uses the project's own JudgeNestedScrollView class. The lookup in bind casts to this type, so
   * the element with this id in the layout has to be that class or a subclass of it.
   */
  @NonNull
  public final JudgeNestedScrollView scrollView;

  @NonNull
  public final ImageView sex;

  @NonNull
  public final SVGAImageView svgaPlayer11;

  @NonNull
  public final Toolbar toolbars;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout xinyong;

  @NonNull
  public final MyTextView xinyongScore;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each argument is
   * present. The constructor only copies references and does not configure or alter any view.
   */
  private ActivityPersonalCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddButton add, @NonNull BannerViewPager bannerS, @NonNull MyTextView bianshou,
      @NonNull MyTextView brief, @NonNull ImageView chat,
      @NonNull CollapsingToolbarLayout collapse, @NonNull ImageView editBackV,
      @NonNull MyTextView focuses, @NonNull LinearLayout focusgo, @NonNull LinearLayout followgo,
      @NonNull MyTextView follows, @NonNull Head head, @NonNull ImageView ivBack,
      @NonNull MyTextView jinyan, @NonNull View line, @NonNull View line1, @NonNull LoadingView loading,
      @NonNull MagicIndicator magicIndicator, @NonNull LinearLayout mainC,
      @NonNull LinearLayout mainView, @NonNull ImageView more, @NonNull NickName nickname,
      @NonNull MyTextView renqi, @NonNull LinearLayout renqiBtn, @NonNull LinearLayout rongyu,
      @NonNull JudgeNestedScrollView scrollView, @NonNull ImageView sex,
      @NonNull SVGAImageView svgaPlayer11, @NonNull Toolbar toolbars, @NonNull ViewPager2 viewPager,
      @NonNull LinearLayout xinyong, @NonNull MyTextView xinyongScore) {
    this.rootView = rootView;
    this.add = add;
    this.bannerS = bannerS;
    this.bianshou = bianshou;
    this.brief = brief;
    this.chat = chat;
    this.collapse = collapse;
    this.editBackV = editBackV;
    this.focuses = focuses;
    this.focusgo = focusgo;
    this.followgo = followgo;
    this.follows = follows;
    this.head = head;
    this.ivBack = ivBack;
    this.jinyan = jinyan;
    this.line = line;
    this.line1 = line1;
    this.loading = loading;
    this.magicIndicator = magicIndicator;
    this.mainC = mainC;
    this.mainView = mainView;
    this.more = more;
    this.nickname = nickname;
    this.renqi = renqi;
    this.renqiBtn = renqiBtn;
    this.rongyu = rongyu;
    this.scrollView = scrollView;
    this.sex = sex;
    this.svgaPlayer11 = svgaPlayer11;
    this.toolbars = toolbars;
    this.viewPager = viewPager;
    this.xinyong = xinyong;
    this.xinyongScore = xinyongScore;
  }

  /**
   * Returns the stored root without searching again. After inflate(inflater, parent, true), this
   * is the child that was added to parent, not parent itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. The root's layout parameters are therefore
   * not resolved against any container until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when the caller asks to attach. With true,
    // LayoutInflater would return parent rather than the layout's own root, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_personal_center, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true,
    // or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so an inflated layout that lacks a required view fails the
    // same way as a direct call to bind.
    return bind(root);
  }

  /**
   * Accepts a root view that is already inflated, for example one from an adapter or a fragment.
   * It returns a binding only if every id is found under that root and the root is a
   * ConstraintLayout.
   */
  @NonNull
  public static ActivityPersonalCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after the block. A
    // successful pass never reaches that code, because the return at the end of the block leaves
    // the method first.
    missingId: {
      // id is set before each search, so when a lookup fails and control leaves the block, id
      // still holds the resource that was not found.
      id = R.id.add;
      // findChildViewById is generic, so its result is cast to the declared local type when
      // assigned. If the layout has a view of an incompatible class under this id, a
      // ClassCastException is thrown here rather than the missing-view error below.
      AddButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bannerS;
      BannerViewPager bannerS = ViewBindings.findChildViewById(rootView, id);
      if (bannerS == null) {
        break missingId;
      }

      id = R.id.bianshou;
      MyTextView bianshou = ViewBindings.findChildViewById(rootView, id);
      if (bianshou == null) {
        break missingId;
      }

      id = R.id.brief;
      MyTextView brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      // For example, if the layout has no view with R.id.chat, the four lookups above succeed and
      // id becomes R.id.chat. This lookup returns null, control breaks out of the block, and the
      // thrown message names chat; ids from collapse onward are never searched.
      id = R.id.chat;
      ImageView chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.collapse;
      CollapsingToolbarLayout collapse = ViewBindings.findChildViewById(rootView, id);
      if (collapse == null) {
        break missingId;
      }

      id = R.id.editBackV;
      ImageView editBackV = ViewBindings.findChildViewById(rootView, id);
      if (editBackV == null) {
        break missingId;
      }

      id = R.id.focuses;
      MyTextView focuses = ViewBindings.findChildViewById(rootView, id);
      if (focuses == null) {
        break missingId;
      }

      id = R.id.focusgo;
      LinearLayout focusgo = ViewBindings.findChildViewById(rootView, id);
      if (focusgo == null) {
        break missingId;
      }

      id = R.id.followgo;
      LinearLayout followgo = ViewBindings.findChildViewById(rootView, id);
      if (followgo == null) {
        break missingId;
      }

      id = R.id.follows;
      MyTextView follows = ViewBindings.findChildViewById(rootView, id);
      if (follows == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.jinyan;
      MyTextView jinyan = ViewBindings.findChildViewById(rootView, id);
      if (jinyan == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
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

      id = R.id.mainC;
      LinearLayout mainC = ViewBindings.findChildViewById(rootView, id);
      if (mainC == null) {
        break missingId;
      }

      id = R.id.mainView;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.renqi;
      MyTextView renqi = ViewBindings.findChildViewById(rootView, id);
      if (renqi == null) {
        break missingId;
      }

      id = R.id.renqiBtn;
      LinearLayout renqiBtn = ViewBindings.findChildViewById(rootView, id);
      if (renqiBtn == null) {
        break missingId;
      }

      id = R.id.rongyu;
      LinearLayout rongyu = ViewBindings.findChildViewById(rootView, id);
      if (rongyu == null) {
        break missingId;
      }

      id = R.id.scrollView;
      JudgeNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sex;
      ImageView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.svgaPlayer11;
      SVGAImageView svgaPlayer11 = ViewBindings.findChildViewById(rootView, id);
      if (svgaPlayer11 == null) {
        break missingId;
      }

      id = R.id.toolbars;
      Toolbar toolbars = ViewBindings.findChildViewById(rootView, id);
      if (toolbars == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.xinyong;
      LinearLayout xinyong = ViewBindings.findChildViewById(rootView, id);
      if (xinyong == null) {
        break missingId;
      }

      id = R.id.xinyongScore;
      MyTextView xinyongScore = ViewBindings.findChildViewById(rootView, id);
      if (xinyongScore == null) {
        break missingId;
      }

      // The cast comes after every lookup has succeeded. A root that is not a ConstraintLayout
      // therefore raises a ClassCastException only when all the child views are present.
      return new ActivityPersonalCenterBinding((ConstraintLayout) rootView, add, bannerS, bianshou,
          brief, chat, collapse, editBackV, focuses, focusgo, followgo, follows, head, ivBack,
          jinyan, line, line1, loading, magicIndicator, mainC, mainView, more, nickname, renqi,
          renqiBtn, rongyu, scrollView, sex, svgaPlayer11, toolbars, viewPager, xinyong,
          xinyongScore);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message identifies the view by name rather than by an int.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, not as a
    // null field, so the binding is never created in a partial state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
