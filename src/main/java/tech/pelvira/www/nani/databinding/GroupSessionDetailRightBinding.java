/*
 * Binds the views of the group_session_detail_right layout to typed fields, so callers use them
 * without repeated id lookups. The inflate methods build the tree from that layout and pass its
 * root to bind. bind finds each required child by id and either throws on the first absent one or
 * passes them all to the private constructor. getRoot exposes the top ConstraintLayout; unlike the
 * fields, the root has no id lookup and no public field of its own.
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
 * A view binding class for the layout file R.layout.group_session_detail_right.
 *
 * <p>Provides direct access to views within the layout file by generating fields for each view with
 * an ID in the layout. This allows you to interact with views programmatically without using {@link
 * findViewById(int)}.
 */
public final class GroupSessionDetailRightBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts the root to ConstraintLayout only when building
   * the result, so a root of another type throws ClassCastException only after every child lookup
   * has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child with the id of the same name and is never null once a
   * binding exists.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Head head;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout imageDiv;

  /**
   * Typed as ConstraintLayout, so the mainContent id in this layout must belong to a
   * ConstraintLayout for the field to be usable as one.
   */
  @NonNull
  public final ConstraintLayout mainContent;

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
   * Private so that instances come only from bind, which has already checked every argument
   * against null; nothing is validated again here.
   */
  private GroupSessionDetailRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull Head head, @NonNull ImageView image,
      @NonNull ConstraintLayout imageDiv, @NonNull ConstraintLayout mainContent,
      @NonNull NickName nickname, @NonNull ImageView replyImg,
      @NonNull ConstraintLayout replyImgDiv, @NonNull MyTextView replyNickname,
      @NonNull ImageView replyVideo, @NonNull LinearLayout replyView, @NonNull ImageView subject,
      @NonNull MyTextView text, @NonNull MyTextView time, @NonNull MyTextView type,
      @NonNull ImageView video, @NonNull VoiceButton voiceBtn) {
    this.rootView = rootView;
    this.content = content;
    this.head = head;
    this.image = image;
    this.imageDiv = imageDiv;
    this.mainContent = mainContent;
    this.nickname = nickname;
    this.replyImg = replyImg;
    this.replyImgDiv = replyImgDiv;
    this.replyNickname = replyNickname;
    this.replyVideo = replyVideo;
    this.replyView = replyView;
    this.subject = subject;
    this.text = text;
    this.time = time;
    this.type = type;
    this.video = video;
    this.voiceBtn = voiceBtn;
  }

  /**
   * Returns the stored root with its ConstraintLayout type rather than the plain View declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the caller adds getRoot() to a
   * container later.
   */
  @NonNull
  public static GroupSessionDetailRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static GroupSessionDetailRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return parent
    // rather than the new root and bind would then look in the wrong tree. Parent still supplies
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.group_session_detail_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children in a fixed order and builds the binding only if every one is
   * found.
   */
  @NonNull
  public static GroupSessionDetailRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so a null result breaks out with id naming that view. For
      // example, if content, head and image exist but imageDiv does not, id still holds
      // R.id.imageDiv at the break.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.mainContent;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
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

      // Reached only when all lookups returned views; the root is cast here rather than looked up.
      return new GroupSessionDetailRightBinding((ConstraintLayout) rootView, content, head, image,
          imageDiv, mainContent, nickname, replyImg, replyImgDiv, replyNickname, replyVideo,
          replyView, subject, text, time, type, video, voiceBtn);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the example
    // above yields a message ending in id/imageDiv.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is reported as an unchecked NullPointerException, so the layout must keep every id
    // this method looks up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
