/*
 * Binds the views of the group_session_detail_left layout to typed fields, so callers reach each
 * child without their own id lookups. The static inflate methods build the view tree from that
 * layout and pass its root to bind. bind looks up each required child by id and stops at the first
 * one absent, throwing with its resource name; otherwise it hands all of them to the private
 * constructor. The resulting object only holds references, and the top ConstraintLayout is
 * reachable both through getRoot and through the field main.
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
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;
import tech.pelvira.www.nani.widget.VoiceButton;

/**
 * A view binding class for the layout file R.layout.group_session_detail_left.
 *
 * <p>Provides direct access to views within the layout file by generating fields for each view with
 * an ID in the layout. This allows you to interact with views programmatically without using {@link
 * findViewById(int)}.
 */
public final class GroupSessionDetailLeftBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts the given root to ConstraintLayout, so a root of
   * another type makes bind throw ClassCastException once the lookups before that cast succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field except main is filled by bind from the child with the id of the same
   * name, and none is null once a binding exists.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout fenshu;

  @NonNull
  public final MyTextView fenshuText;

  @NonNull
  public final LinearLayout gift;

  @NonNull
  public final Head head;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout imageDiv;

  /**
   * Not looked up by id: bind stores the root itself here, so main and getRoot() are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final MyTextView meili;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final ImageView replyImg;

  @NonNull
  public final ConstraintLayout replyImgDiv;

  @NonNull
  public final MyTextView replyNickname;

  @NonNull
  public final ImageView replyVideo;

  @NonNull
  public final LinearLayout replyView;

  @NonNull
  public final LinearLayout replyViewBack;

  @NonNull
  public final ImageView subject;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final MyTextView type;

  @NonNull
  public final ImageView video;

  @NonNull
  public final VoiceButton voiceBtn;

  /**
   * Private so that every instance comes through bind, whose checks guarantee that no argument is
   * null; the constructor only stores them.
   */
  private GroupSessionDetailLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull LinearLayout fenshu,
      @NonNull MyTextView fenshuText, @NonNull LinearLayout gift, @NonNull Head head,
      @NonNull ImageView image, @NonNull ConstraintLayout imageDiv,
      @NonNull ConstraintLayout main, @NonNull LinearLayout mainContent,
      @NonNull MyTextView meili, @NonNull NickName nickname, @NonNull ImageView replyImg,
      @NonNull ConstraintLayout replyImgDiv, @NonNull MyTextView replyNickname,
      @NonNull ImageView replyVideo, @NonNull LinearLayout replyView,
      @NonNull LinearLayout replyViewBack, @NonNull ImageView subject, @NonNull MyTextView text,
      @NonNull MyTextView time, @NonNull MyTextView type, @NonNull ImageView video,
      @NonNull VoiceButton voiceBtn) {
    this.rootView = rootView;
    this.content = content;
    this.fenshu = fenshu;
    this.fenshuText = fenshuText;
    this.gift = gift;
    this.head = head;
    this.image = image;
    this.imageDiv = imageDiv;
    this.main = main;
    this.mainContent = mainContent;
    this.meili = meili;
    this.nickname = nickname;
    this.replyImg = replyImg;
    this.replyImgDiv = replyImgDiv;
    this.replyNickname = replyNickname;
    this.replyVideo = replyVideo;
    this.replyView = replyView;
    this.replyViewBack = replyViewBack;
    this.subject = subject;
    this.text = text;
    this.time = time;
    this.type = type;
    this.video = video;
    this.voiceBtn = voiceBtn;
  }

  /**
   * Returns the stored root typed as ConstraintLayout, narrowing the View type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static GroupSessionDetailLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws NullPointerException.
   * Either way the returned binding wraps the newly inflated root.
   */
  @NonNull
  public static GroupSessionDetailLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would then return
    // parent instead of the new root and bind would search the wrong view. Passing parent still
    // lets the root get LayoutParams from it.
    View root = inflater.inflate(R.layout.group_session_detail_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required children in a fixed order and builds the binding only if all are present.
   * A view tree not inflated from this layout fails at the first absent id.
   */
  @NonNull
  public static GroupSessionDetailLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step records its id before the lookup, so when a lookup returns null the break leaves
      // id naming exactly that view. For example, if content and fenshu are found but fenshuText
      // is not, id holds R.id.fenshuText at the break.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fenshu;
      LinearLayout fenshu = ViewBindings.findChildViewById(rootView, id);
      if (fenshu == null) {
        break missingId;
      }

      id = R.id.fenshuText;
      MyTextView fenshuText = ViewBindings.findChildViewById(rootView, id);
      if (fenshuText == null) {
        break missingId;
      }

      id = R.id.gift;
      LinearLayout gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageDiv;
      ConstraintLayout imageDiv = ViewBindings.findChildViewById(rootView, id);
      if (imageDiv == null) {
        break missingId;
      }

      // main is the root itself, cast rather than searched for, so this step checks no id and
      // leaves id unchanged.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.meili;
      MyTextView meili = ViewBindings.findChildViewById(rootView, id);
      if (meili == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.replyImg;
      ImageView replyImg = ViewBindings.findChildViewById(rootView, id);
      if (replyImg == null) {
        break missingId;
      }

      id = R.id.replyImgDiv;
      ConstraintLayout replyImgDiv = ViewBindings.findChildViewById(rootView, id);
      if (replyImgDiv == null) {
        break missingId;
      }

      id = R.id.replyNickname;
      MyTextView replyNickname = ViewBindings.findChildViewById(rootView, id);
      if (replyNickname == null) {
        break missingId;
      }

      id = R.id.replyVideo;
      ImageView replyVideo = ViewBindings.findChildViewById(rootView, id);
      if (replyVideo == null) {
        break missingId;
      }

      id = R.id.replyView;
      LinearLayout replyView = ViewBindings.findChildViewById(rootView, id);
      if (replyView == null) {
        break missingId;
      }

      id = R.id.replyViewBack;
      LinearLayout replyViewBack = ViewBindings.findChildViewById(rootView, id);
      if (replyViewBack == null) {
        break missingId;
      }

      id = R.id.subject;
      ImageView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.voiceBtn;
      VoiceButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. rootView is cast again for the private
      // field and is the same object as main.
      return new GroupSessionDetailLeftBinding((ConstraintLayout) rootView, content, fenshu,
          fenshuText, gift, head, image, imageDiv, main, mainContent, meili, nickname, replyImg,
          replyImgDiv, replyNickname, replyVideo, replyView, replyViewBack, subject, text, time,
          type, video, voiceBtn);
    }
    // getResourceName yields the full package:type/entry name of the missing id, so the example
    // above produces a message ending in id/fenshuText.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers need no throws
    // clause. The layout and this class must agree on every id listed above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
