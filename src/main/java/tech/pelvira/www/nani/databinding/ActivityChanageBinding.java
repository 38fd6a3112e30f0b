/*
 * Binds the views of R.layout.activity_chanage to typed, final fields, among them LinearLayouts,
 * ImageViews, MyTextViews, a CountdownView, a ChatKeyboardLayout, two LoadingViews, a
 * MagicIndicator, a ViewPager, an AnimView, an SVGAImageView and a HorizontalScrollView. Control
 * runs one way: inflate builds the tree, then bind looks up all 28 children by id in a fixed
 * order. Only if every one is found does the private constructor store them. A single missing view
 * stops binding with an exception that names its resource, so no partly filled binding is
 * returned.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.onlineList;
import tech.pelvira.www.nani.countdownview.CountdownView;
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ActivityChanageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addTime;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final MyTextView checkBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ConstraintLayout content3;

  /**
   * This is the CountdownView; countTime11 below is a separate LinearLayout with its own id, and
   * both must be present for bind to succeed.
   */
  @NonNull
  public final CountdownView countTime;

  @NonNull
  public final LinearLayout countTime11;

  @NonNull
  public final ChatKeyboardLayout keyboardLayout;

  @NonNull
  public final LoadingView loading1;

  /**
   * loading1 and loading2 are distinct ids of the same LoadingView type, each looked up on its
   * own.
   */
  @NonNull
  public final LoadingView loading2;

  /**
   * Bound from R.id.magic_indicator11: underscores in an id become camelCase in the field name, as
   * with topNavi from R.id.top_navi.
   */
  @NonNull
  public final MagicIndicator magicIndicator11;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView netLevel;

  @NonNull
  public final MyTextView netStatus;

  @NonNull
  public final LinearLayout nets;

  @NonNull
  public final AnimView playerView;

  /**
   * Typed as the project's onlineList widget, so the view under R.id.recy must be of that class or
   * a subclass.
   */
  @NonNull
  public final onlineList recy;

  @NonNull
  public final MyTextView resultT;

  @NonNull
  public final MyTextView startBtn;

  @NonNull
  public final SVGAImageView svgaPlayer;

  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final LinearLayout toupiaoDiv;

  @NonNull
  public final MyTextView toupiaoTitle;

  /**
   * videoScroll and videoViews are separate lookups, a HorizontalScrollView and a LinearLayout,
   * each with its own id.
   */
  @NonNull
  public final HorizontalScrollView videoScroll;

  @NonNull
  public final LinearLayout videoViews;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, and takes the root plus all 28 child views in field order, so it is reached only from
   * bind once every lookup has succeeded. Adding or removing a view means changing this parameter
   * list, the fields and the lookups together.
   */
  private ActivityChanageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addTime,
      @NonNull ImageView back, @NonNull ImageView backImage, @NonNull MyTextView checkBtn,
      @NonNull ImageView closeBtn, @NonNull ConstraintLayout content3,
      @NonNull CountdownView countTime, @NonNull LinearLayout countTime11,
      @NonNull ChatKeyboardLayout keyboardLayout, @NonNull LoadingView loading1,
      @NonNull LoadingView loading2, @NonNull MagicIndicator magicIndicator11,
      @NonNull LinearLayout mainView, @NonNull ImageView more, @NonNull ImageView netLevel,
      @NonNull MyTextView netStatus, @NonNull LinearLayout nets, @NonNull AnimView playerView,
      @NonNull onlineList recy, @NonNull MyTextView resultT, @NonNull MyTextView startBtn,
      @NonNull SVGAImageView svgaPlayer, @NonNull ConstraintLayout topNavi,
      @NonNull LinearLayout toupiaoDiv, @NonNull MyTextView toupiaoTitle,
      @NonNull HorizontalScrollView videoScroll, @NonNull LinearLayout videoViews,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addTime = addTime;
    this.back = back;
    this.backImage = backImage;
    this.checkBtn = checkBtn;
    this.closeBtn = closeBtn;
    this.content3 = content3;
    this.countTime = countTime;
    this.countTime11 = countTime11;
    this.keyboardLayout = keyboardLayout;
    this.loading1 = loading1;
    this.loading2 = loading2;
    this.magicIndicator11 = magicIndicator11;
    this.mainView = mainView;
    this.more = more;
    this.netLevel = netLevel;
    this.netStatus = netStatus;
    this.nets = nets;
    this.playerView = playerView;
    this.recy = recy;
    this.resultT = resultT;
    this.startBtn = startBtn;
    this.svgaPlayer = svgaPlayer;
    this.topNavi = topNavi;
    this.toupiaoDiv = toupiaoDiv;
    this.toupiaoTitle = toupiaoTitle;
    this.videoScroll = videoScroll;
    this.videoViews = videoViews;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChanageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChanageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so the returned view is the layout's own root, which bind casts and
    // searches; attaching, if asked for, happens on the next line.
    View root = inflater.inflate(R.layout.activity_chanage, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChanageBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found, and the throw after the block uses it. Because the lookups run in field order, a
    // layout lacking both netLevel and viewPager reports netLevel.
    missingId: {
      id = R.id.addTime;
      // findChildViewById searches rootView's children and their descendants, not rootView itself.
      // Its generic result is cast to the local's type, so a view of the wrong class under an id
      // fails with ClassCastException instead of the missing-view exception.
      LinearLayout addTime = ViewBindings.findChildViewById(rootView, id);
      if (addTime == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.checkBtn;
      MyTextView checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content3;
      ConstraintLayout content3 = ViewBindings.findChildViewById(rootView, id);
      if (content3 == null) {
        break missingId;
      }

      id = R.id.countTime;
      CountdownView countTime = ViewBindings.findChildViewById(rootView, id);
      if (countTime == null) {
        break missingId;
      }

      id = R.id.countTime11;
      LinearLayout countTime11 = ViewBindings.findChildViewById(rootView, id);
      if (countTime11 == null) {
        break missingId;
      }

      id = R.id.keyboardLayout;
      ChatKeyboardLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.loading1;
      LoadingView loading1 = ViewBindings.findChildViewById(rootView, id);
      if (loading1 == null) {
        break missingId;
      }

      id = R.id.loading2;
      LoadingView loading2 = ViewBindings.findChildViewById(rootView, id);
      if (loading2 == null) {
        break missingId;
      }

      id = R.id.magic_indicator11;
      MagicIndicator magicIndicator11 = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator11 == null) {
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

      id = R.id.netLevel;
      ImageView netLevel = ViewBindings.findChildViewById(rootView, id);
      if (netLevel == null) {
        break missingId;
      }

      id = R.id.netStatus;
      MyTextView netStatus = ViewBindings.findChildViewById(rootView, id);
      if (netStatus == null) {
        break missingId;
      }

      id = R.id.nets;
      LinearLayout nets = ViewBindings.findChildViewById(rootView, id);
      if (nets == null) {
        break missingId;
      }

      id = R.id.playerView;
      AnimView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.recy;
      onlineList recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.resultT;
      MyTextView resultT = ViewBindings.findChildViewById(rootView, id);
      if (resultT == null) {
        break missingId;
      }

      id = R.id.startBtn;
      MyTextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.svgaPlayer;
      SVGAImageView svgaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (svgaPlayer == null) {
        break missingId;
      }

      // The id top_navi yields the field topNavi; the lookup follows the same break-on-null rule
      // as every other.
      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      id = R.id.toupiaoDiv;
      LinearLayout toupiaoDiv = ViewBindings.findChildViewById(rootView, id);
      if (toupiaoDiv == null) {
        break missingId;
      }

      id = R.id.toupiaoTitle;
      MyTextView toupiaoTitle = ViewBindings.findChildViewById(rootView, id);
      if (toupiaoTitle == null) {
        break missingId;
      }

      id = R.id.videoScroll;
      HorizontalScrollView videoScroll = ViewBindings.findChildViewById(rootView, id);
      if (videoScroll == null) {
        break missingId;
      }

      id = R.id.videoViews;
      LinearLayout videoViews = ViewBindings.findChildViewById(rootView, id);
      if (videoViews == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when none of the 28 lookups broke out of the block.
      return new ActivityChanageBinding((LinearLayout) rootView, addTime, back, backImage, checkBtn,
          closeBtn, content3, countTime, countTime11, keyboardLayout, loading1, loading2,
          magicIndicator11, mainView, more, netLevel, netStatus, nets, playerView, recy, resultT,
          startBtn, svgaPlayer, topNavi, toupiaoDiv, toupiaoTitle, videoScroll, videoViews,
          viewPager);
    }
    // getResourceName returns a package:id/name string, for example one ending in id/videoViews
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, so bind never returns a
    // binding with any field unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
