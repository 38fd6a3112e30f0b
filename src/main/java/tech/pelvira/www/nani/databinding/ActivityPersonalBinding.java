/*
 * Binds the views of the activity_personal layout to typed, final fields so callers can use them
 * without findViewById or casts. The static inflate methods build the view tree, optionally attach
 * it to a parent, and pass the root to bind. bind looks up each child by id in a fixed order. It
 * either returns a binding with all 48 child fields set or throws, naming the first id it could
 * not find. The constructor is the only place fields are written, so a binding never changes after
 * bind returns it.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.onlineList;
import tech.pelvira.www.nani.chanage.paipai.CpView;
import tech.pelvira.www.nani.chanage.paipai.PaipaiView;
import tech.pelvira.www.nani.chanage.paipai.PkView;
import tech.pelvira.www.nani.fragments.jishiqi.NewJishiView;
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * Implements ViewBinding, so getRoot is the generic entry point for code that only knows the
 * interface. The private constructor means instances exist only through bind, directly or via
 * inflate. Every public field is therefore non-null once an instance is obtained.
 */
public final class ActivityPersonalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), so callers get the layout's outer
   * FrameLayout without a separate id lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field's declared type must match the view class used for that id in the layout.
   * findChildViewById is generic, and the result is cast on assignment in bind, so a mismatch
   * surfaces as a ClassCastException when binding, not at compile time.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final MyTextView checkBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ConstraintLayout content1;

  @NonNull
  public final ConstraintLayout content123;

  @NonNull
  public final ConstraintLayout content3;

  @NonNull
  public final CpView cpView;

  @NonNull
  public final LinearLayout duizhan;

  @NonNull
  public final MyTextView fangjian;

  /**
   * Holds only the container view; whatever fragment is placed in it is not referenced by this
   * binding.
   */
  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout gonggao;

  @NonNull
  public final ChatKeyboardLayout keyboardLayout;

  /**
   * loading1 and loading2 share a type but come from separate ids, so swapping them in bind would
   * still compile.
   */
  @NonNull
  public final LoadingView loading1;

  @NonNull
  public final LoadingView loading2;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final MyTextView memo1;

  @NonNull
  public final LinearLayout memosL1;

  @NonNull
  public final LinearLayout modifyBtn;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView muteBtn;

  @NonNull
  public final ImageView netLevel;

  @NonNull
  public final MyTextView netStatus;

  @NonNull
  public final LinearLayout nets;

  @NonNull
  public final NewJishiView newJishiView;

  @NonNull
  public final PaipaiView paipai;

  @NonNull
  public final PkView pkView;

  @NonNull
  public final AnimView playerView;

  @NonNull
  public final RelativeLayout previewDiv;

  @NonNull
  public final TXCloudVideoView previewView;

  @NonNull
  public final LinearLayout rankBtn;

  /**
   * Typed as the project's onlineList widget, so the layout entry for recy must be that class or a
   * subclass.
   */
  @NonNull
  public final onlineList recy;

  @NonNull
  public final ImageView shuwdown;

  @NonNull
  public final SVGAImageView svgaPlayer;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final LinearLayout testD;

  @NonNull
  public final MyTextView tiaoguoBtn;

  @NonNull
  public final LinearLayout titleD;

  @NonNull
  public final ImageView titleUrl;

  @NonNull
  public final MyTextView titles;

  /**
   * The field is camelCase, but bind finds it through the top_navi id, the only field here whose
   * id spelling differs from the field name.
   */
  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final LinearLayout toupiaoDiv;

  @NonNull
  public final MyTextView toupiaoTitle;

  @NonNull
  public final MyTextView wordBtn;

  @NonNull
  public final ImageView yinxiao;

  /**
   * All arguments are positional and many share a type (ImageView, LinearLayout, MyTextView,
   * ConstraintLayout). If the order here and in the call in bind drift apart, it still compiles
   * but binds views to the wrong fields. Keep both lists in the same alphabetical-by-field order.
   */
  private ActivityPersonalBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backImage, @NonNull MyTextView checkBtn, @NonNull ImageView closeBtn,
      @NonNull ConstraintLayout content1, @NonNull ConstraintLayout content123,
      @NonNull ConstraintLayout content3, @NonNull CpView cpView, @NonNull LinearLayout duizhan,
      @NonNull MyTextView fangjian, @NonNull FragmentContainerView fragment,
      @NonNull ImageView fullscreen, @NonNull LinearLayout gonggao,
      @NonNull ChatKeyboardLayout keyboardLayout, @NonNull LoadingView loading1,
      @NonNull LoadingView loading2, @NonNull LinearLayout mainView,
      @NonNull RecyclerView memberList, @NonNull MyTextView memo1, @NonNull LinearLayout memosL1,
      @NonNull LinearLayout modifyBtn, @NonNull ImageView more, @NonNull ImageView muteBtn,
      @NonNull ImageView netLevel, @NonNull MyTextView netStatus, @NonNull LinearLayout nets,
      @NonNull NewJishiView newJishiView, @NonNull PaipaiView paipai, @NonNull PkView pkView,
      @NonNull AnimView playerView, @NonNull RelativeLayout previewDiv,
      @NonNull TXCloudVideoView previewView, @NonNull LinearLayout rankBtn, @NonNull onlineList recy,
      @NonNull ImageView shuwdown, @NonNull SVGAImageView svgaPlayer,
      @NonNull ImageView switchCamera, @NonNull LinearLayout testD, @NonNull MyTextView tiaoguoBtn,
      @NonNull LinearLayout titleD, @NonNull ImageView titleUrl, @NonNull MyTextView titles,
      @NonNull ConstraintLayout topNavi, @NonNull LinearLayout toupiaoDiv,
      @NonNull MyTextView toupiaoTitle, @NonNull MyTextView wordBtn, @NonNull ImageView yinxiao) {
    // rootView arrives already cast to FrameLayout by bind; the constructor does no checks and
    // trusts its caller for non-null values.
    this.rootView = rootView;
    this.back = back;
    this.backImage = backImage;
    this.checkBtn = checkBtn;
    this.closeBtn = closeBtn;
    this.content1 = content1;
    this.content123 = content123;
    this.content3 = content3;
    this.cpView = cpView;
    this.duizhan = duizhan;
    this.fangjian = fangjian;
    this.fragment = fragment;
    this.fullscreen = fullscreen;
    this.gonggao = gonggao;
    this.keyboardLayout = keyboardLayout;
    this.loading1 = loading1;
    this.loading2 = loading2;
    this.mainView = mainView;
    this.memberList = memberList;
    this.memo1 = memo1;
    this.memosL1 = memosL1;
    this.modifyBtn = modifyBtn;
    this.more = more;
    this.muteBtn = muteBtn;
    this.netLevel = netLevel;
    this.netStatus = netStatus;
    this.nets = nets;
    this.newJishiView = newJishiView;
    this.paipai = paipai;
    this.pkView = pkView;
    this.playerView = playerView;
    this.previewDiv = previewDiv;
    this.previewView = previewView;
    this.rankBtn = rankBtn;
    this.recy = recy;
    this.shuwdown = shuwdown;
    this.svgaPlayer = svgaPlayer;
    this.switchCamera = switchCamera;
    this.testD = testD;
    this.tiaoguoBtn = tiaoguoBtn;
    this.titleD = titleD;
    this.titleUrl = titleUrl;
    this.titles = titles;
    this.topNavi = topNavi;
    this.toupiaoDiv = toupiaoDiv;
    this.toupiaoTitle = toupiaoTitle;
    this.wordBtn = wordBtn;
    this.yinxiao = yinxiao;
  }

  /**
   * Returns the same FrameLayout that was passed to bind, not a copy or a lookup, so adding it to
   * a parent moves this exact view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment. Without a parent, LayoutInflater does not build
   * layout params for the root from the XML's layout_ attributes, so the caller must set them or
   * rely on setContentView.
   */
  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Supplies parent to the inflater only so the root gets layout params matching the parent's
   * type; attaching is always done separately below.
   */
  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; bind needs that root, not the parent.
    View root = inflater.inflate(R.layout.activity_personal, parent, false);
    // With attachToParent true and a null parent, the addView call throws NullPointerException;
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so when bind throws for a missing id, the inflated root
    // stays added to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a FrameLayout, because it is cast at the end, and must contain
   * all 48 ids. Lookups search inside rootView, so the root's own id is never matched against any
   * of them. On the first missing id it throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityPersonalBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it still names the id that failed; the
    // error message after the block depends on this.
    int id;
    // A labeled block used as a jump: any failed lookup breaks out, skipping the return and
    // falling through to the throw. For example, if back and backImage are found but checkBtn is
    // not, id holds the checkBtn id at the break, and the exception names checkBtn. Views later in
    // the list are never looked up, so only the first missing id is reported.
    missingId: {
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

      id = R.id.content1;
      ConstraintLayout content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.content123;
      ConstraintLayout content123 = ViewBindings.findChildViewById(rootView, id);
      if (content123 == null) {
        break missingId;
      }

      id = R.id.content3;
      ConstraintLayout content3 = ViewBindings.findChildViewById(rootView, id);
      if (content3 == null) {
        break missingId;
      }

      id = R.id.cpView;
      CpView cpView = ViewBindings.findChildViewById(rootView, id);
      if (cpView == null) {
        break missingId;
      }

      id = R.id.duizhan;
      LinearLayout duizhan = ViewBindings.findChildViewById(rootView, id);
      if (duizhan == null) {
        break missingId;
      }

      id = R.id.fangjian;
      MyTextView fangjian = ViewBindings.findChildViewById(rootView, id);
      if (fangjian == null) {
        break missingId;
      }

      // Looked up like any other view; a null here means the layout lacks a view with this id, not
      // that no fragment has been added yet.
      id = R.id.fragment;
      FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.gonggao;
      LinearLayout gonggao = ViewBindings.findChildViewById(rootView, id);
      if (gonggao == null) {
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

      id = R.id.mainView;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.memberList;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.memo1;
      MyTextView memo1 = ViewBindings.findChildViewById(rootView, id);
      if (memo1 == null) {
        break missingId;
      }

      id = R.id.memosL1;
      LinearLayout memosL1 = ViewBindings.findChildViewById(rootView, id);
      if (memosL1 == null) {
        break missingId;
      }

      id = R.id.modifyBtn;
      LinearLayout modifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (modifyBtn == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.muteBtn;
      ImageView muteBtn = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn == null) {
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

      id = R.id.newJishiView;
      NewJishiView newJishiView = ViewBindings.findChildViewById(rootView, id);
      if (newJishiView == null) {
        break missingId;
      }

      id = R.id.paipai;
      PaipaiView paipai = ViewBindings.findChildViewById(rootView, id);
      if (paipai == null) {
        break missingId;
      }

      id = R.id.pkView;
      PkView pkView = ViewBindings.findChildViewById(rootView, id);
      if (pkView == null) {
        break missingId;
      }

      // playerView and svgaPlayer are separate animation views from different libraries, each
      // needing its own id in the layout.
      id = R.id.playerView;
      AnimView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.previewDiv;
      RelativeLayout previewDiv = ViewBindings.findChildViewById(rootView, id);
      if (previewDiv == null) {
        break missingId;
      }

      // previewView sits alongside previewDiv; both are required, so removing either from the
      // layout makes every bind call fail.
      id = R.id.previewView;
      TXCloudVideoView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.rankBtn;
      LinearLayout rankBtn = ViewBindings.findChildViewById(rootView, id);
      if (rankBtn == null) {
        break missingId;
      }

      id = R.id.recy;
      onlineList recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.shuwdown;
      ImageView shuwdown = ViewBindings.findChildViewById(rootView, id);
      if (shuwdown == null) {
        break missingId;
      }

      id = R.id.svgaPlayer;
      SVGAImageView svgaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (svgaPlayer == null) {
        break missingId;
      }

      id = R.id.switchCamera;
      ImageView switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.testD;
      LinearLayout testD = ViewBindings.findChildViewById(rootView, id);
      if (testD == null) {
        break missingId;
      }

      id = R.id.tiaoguoBtn;
      MyTextView tiaoguoBtn = ViewBindings.findChildViewById(rootView, id);
      if (tiaoguoBtn == null) {
        break missingId;
      }

      id = R.id.titleD;
      LinearLayout titleD = ViewBindings.findChildViewById(rootView, id);
      if (titleD == null) {
        break missingId;
      }

      id = R.id.titleUrl;
      ImageView titleUrl = ViewBindings.findChildViewById(rootView, id);
      if (titleUrl == null) {
        break missingId;
      }

      id = R.id.titles;
      MyTextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // Uses the underscored id, while the local and the field are named topNavi; renaming the id
      // in the layout means changing this reference.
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

      id = R.id.wordBtn;
      MyTextView wordBtn = ViewBindings.findChildViewById(rootView, id);
      if (wordBtn == null) {
        break missingId;
      }

      // The last required lookup; reaching the return below means all 48 children were found.
      id = R.id.yinxiao;
      ImageView yinxiao = ViewBindings.findChildViewById(rootView, id);
      if (yinxiao == null) {
        break missingId;
      }

      // The cast checks the precondition on rootView: a root of another type throws
      // ClassCastException here, after all lookups succeeded. Argument order must match the
      // constructor's parameter list exactly.
      return new ActivityPersonalBinding((FrameLayout) rootView, back, backImage, checkBtn,
          closeBtn, content1, content123, content3, cpView, duizhan, fangjian, fragment, fullscreen,
          gonggao, keyboardLayout, loading1, loading2, mainView, memberList, memo1, memosL1,
          modifyBtn, more, muteBtn, netLevel, netStatus, nets, newJishiView, paipai, pkView,
          playerView, previewDiv, previewView, rankBtn, recy, shuwdown, svgaPlayer, switchCamera,
          testD, tiaoguoBtn, titleD, titleUrl, titles, topNavi, toupiaoDiv, toupiaoTitle, wordBtn,
          yinxiao);
    }
    // Reached only through a break, so id is always the failed one. getResourceName gives the full
    // "package:type/entry" form, which identifies the missing view even across modules.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException because a missing view would otherwise become a null in a
    // field declared non-null; nothing is retried or defaulted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
