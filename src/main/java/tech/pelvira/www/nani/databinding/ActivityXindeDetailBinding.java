/*
 * Gives typed access to the nineteen view fields of the activity_xinde_detail layout, whose root
 * is a ConstraintLayout. inflate builds the tree from that layout and hands it to bind, and bind
 * can also wrap a tree built elsewhere. bind looks up eighteen children one at a time in a fixed
 * order and stops at the first absent one, so a binding exists only when all are found. The root
 * itself is exposed twice, as getRoot() and as mainView, because mainView is assigned from the
 * root rather than searched for.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class ActivityXindeDetailBinding implements ViewBinding {
  /**
   * The inflated root, and the same object as mainView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView addComment;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View backView;

  @NonNull
  public final ConstraintLayout bottomReply;

  @NonNull
  public final ConstraintLayout bottomV;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final Head head;

  @NonNull
  public final MyTextView label4;

  @NonNull
  public final MyTextView label5;

  @NonNull
  public final LoadingView loading;

  /**
   * Not searched for: bind assigns the root view itself here, so this is identical to what
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final EditText replyInput;

  @NonNull
  public final ImageView share;

  @NonNull
  public final MyTextView submitReply;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final ConstraintLayout top4;

  @NonNull
  public final ConstraintLayout topNavi;

  /**
   * Private, so instances come only from bind after every lookup has returned a view.
   */
  private ActivityXindeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView addComment, @NonNull ImageView back, @NonNull View backView,
      @NonNull ConstraintLayout bottomReply, @NonNull ConstraintLayout bottomV,
      @NonNull FrameLayout fragment, @NonNull Head head, @NonNull MyTextView label4,
      @NonNull MyTextView label5, @NonNull LoadingView loading, @NonNull ConstraintLayout mainView,
      @NonNull ImageView more, @NonNull NickName nickname, @NonNull EditText replyInput,
      @NonNull ImageView share, @NonNull MyTextView submitReply, @NonNull MyTextView time,
      @NonNull ConstraintLayout top4, @NonNull ConstraintLayout topNavi) {
    this.rootView = rootView;
    this.addComment = addComment;
    this.back = back;
    this.backView = backView;
    this.bottomReply = bottomReply;
    this.bottomV = bottomV;
    this.fragment = fragment;
    this.head = head;
    this.label4 = label4;
    this.label5 = label5;
    this.loading = loading;
    this.mainView = mainView;
    this.more = more;
    this.nickname = nickname;
    this.replyInput = replyInput;
    this.share = share;
    this.submitReply = submitReply;
    this.time = time;
    this.top4 = top4;
    this.topNavi = topNavi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXindeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from its layout attributes, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXindeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate layout params, because the inflater is told not to attach.
    // The addView below attaches instead, which requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_xinde_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree containing the required ids, not only one from inflate. rootView must be
   * a ConstraintLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static ActivityXindeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores the id before searching, and a null result breaks out with
    // id still naming that view. Only the first missing view is reported, following the order
    // listed here.
    missingId: {
      id = R.id.add_comment;
      MyTextView addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_view;
      View backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bottom_reply;
      ConstraintLayout bottomReply = ViewBindings.findChildViewById(rootView, id);
      if (bottomReply == null) {
        break missingId;
      }

      id = R.id.bottomV;
      ConstraintLayout bottomV = ViewBindings.findChildViewById(rootView, id);
      if (bottomV == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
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

      // The root itself is used here, with no lookup and no null check, so this step can never
      // break out of the block.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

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

      id = R.id.reply_input;
      EditText replyInput = ViewBindings.findChildViewById(rootView, id);
      if (replyInput == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.submit_reply;
      MyTextView submitReply = ViewBindings.findChildViewById(rootView, id);
      if (submitReply == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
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

      // Reached only when all eighteen lookups returned non-null, which is what lets every field
      // be declared @NonNull.
      return new ActivityXindeDetailBinding((ConstraintLayout) rootView, addComment, back, backView,
          bottomReply, bottomV, fragment, head, label4, label5, loading, mainView, more, nickname,
          replyInput, share, submitReply, time, top4, topNavi);
    }
    // Reached only by a break. getResourceName turns the int id into its package:type/entry form;
    // for example, if topNavi was the first missing view, the name ends in id/top_navi.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers never receive a partially
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
