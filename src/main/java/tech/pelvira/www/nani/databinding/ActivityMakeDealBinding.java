/*
 * Holds typed references to the views of the activity_make_deal layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes its root to bind. bind finds thirteen
 * children by id, takes mainView directly from the root, and hands all fifteen references to the
 * private constructor. A binding is returned only when every lookup succeeds; otherwise bind
 * throws naming the first missing id, so the public fields are never null.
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
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ActivityMakeDealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView addComment;

  @NonNull
  public final ImageView back;

  /**
   * Declared as plain View, so whatever view class carries back_view in the layout is accepted
   * without a cast failure.
   */
  @NonNull
  public final View backView;

  @NonNull
  public final ConstraintLayout bottomReply;

  @NonNull
  public final ConstraintLayout bottomV;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final MyTextView label4;

  @NonNull
  public final MyTextView label5;

  @NonNull
  public final LoadingView loading;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root rather than by
   * lookup.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final EditText replyInput;

  @NonNull
  public final MyTextView submitReply;

  @NonNull
  public final ConstraintLayout top4;

  @NonNull
  public final ConstraintLayout topNavi;

  private ActivityMakeDealBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView addComment, @NonNull ImageView back, @NonNull View backView,
      @NonNull ConstraintLayout bottomReply, @NonNull ConstraintLayout bottomV,
      @NonNull FrameLayout fragment, @NonNull MyTextView label4, @NonNull MyTextView label5,
      @NonNull LoadingView loading, @NonNull ConstraintLayout mainView,
      @NonNull EditText replyInput, @NonNull MyTextView submitReply, @NonNull ConstraintLayout top4,
      @NonNull ConstraintLayout topNavi) {
    this.rootView = rootView;
    this.addComment = addComment;
    this.back = back;
    this.backView = backView;
    this.bottomReply = bottomReply;
    this.bottomV = bottomV;
    this.fragment = fragment;
    this.label4 = label4;
    this.label5 = label5;
    this.loading = loading;
    this.mainView = mainView;
    this.replyInput = replyInput;
    this.submitReply = submitReply;
    this.top4 = top4;
    this.topNavi = topNavi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and attaching happens below.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_make_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakeDealBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup and each miss breaks out of the block, so the throw below
    // reports the first absent view in this order. For example, with add_comment and back present
    // but back_view absent, id still holds the back_view id.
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
      // Because the target type is View, this assignment cannot throw ClassCastException. The
      // other lookups do throw it when the view under their id has a different class.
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

      // No lookup here, because findChildViewById searches only the root's descendants, so the
      // root view itself is taken by casting rootView. A root that is not a ConstraintLayout
      // throws ClassCastException at this point, before reply_input is checked.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.reply_input;
      EditText replyInput = ViewBindings.findChildViewById(rootView, id);
      if (replyInput == null) {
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

      // rootView and mainView are passed as the same object, so getRoot() and mainView return the
      // same view.
      return new ActivityMakeDealBinding((ConstraintLayout) rootView, addComment, back, backView,
          bottomReply, bottomV, fragment, label4, label5, loading, mainView, replyInput, submitReply,
          top4, topNavi);
    }
    // Converts the recorded id into its resource name, such as one ending in id/reply_input, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
