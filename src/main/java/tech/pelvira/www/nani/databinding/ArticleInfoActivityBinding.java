/*
 * Gives typed access to the views of the article_info_activity layout, whose ConstraintLayout root
 * holds a WebView, a ProgressBar, a LikeButton, an EditText, several image and text views, and
 * containers. inflate builds the tree and hands it to bind. bind looks up twenty-one children in a
 * fixed order and throws on the first one absent. The root is exposed both by getRoot() and by the
 * content field, since bind assigns the root to content instead of searching for it.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LikeButton;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ArticleInfoActivityBinding implements ViewBinding {
  /**
   * The inflated root, and the same object as content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomReply;

  /**
   * Not a looked-up child: bind stores the root view here, so content and getRoot() return the
   * same view.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout fragmentH;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final MyTextView label4;

  @NonNull
  public final MyTextView label5;

  @NonNull
  public final ImageView last;

  @NonNull
  public final LikeButton likeBtn;

  /**
   * Only a reference: this binding neither configures nor loads the WebView.
   */
  @NonNull
  public final WebView mWebView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ConstraintLayout navii;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final ProgressBar progressBarC;

  @NonNull
  public final MyTextView replyBtn;

  @NonNull
  public final EditText replyInput;

  @NonNull
  public final LinearLayout replyL;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final MyTextView submitReply;

  @NonNull
  public final ConstraintLayout top4;

  @NonNull
  public final RelativeLayout webV;

  /**
   * Private, so instances come only from bind after all twenty-one lookups have succeeded.
   */
  private ArticleInfoActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout bottomReply, @NonNull ConstraintLayout content,
      @NonNull FrameLayout fragment, @NonNull LinearLayout fragmentH, @NonNull ImageView imgIcon,
      @NonNull MyTextView label4, @NonNull MyTextView label5, @NonNull ImageView last,
      @NonNull LikeButton likeBtn, @NonNull WebView mWebView, @NonNull ImageView more,
      @NonNull ConstraintLayout navii, @NonNull ImageView preview,
      @NonNull ProgressBar progressBarC, @NonNull MyTextView replyBtn,
      @NonNull EditText replyInput, @NonNull LinearLayout replyL, @NonNull ImageView shareBtn,
      @NonNull MyTextView submitReply, @NonNull ConstraintLayout top4, @NonNull RelativeLayout webV) {
    this.rootView = rootView;
    this.back = back;
    this.bottomReply = bottomReply;
    this.content = content;
    this.fragment = fragment;
    this.fragmentH = fragmentH;
    this.imgIcon = imgIcon;
    this.label4 = label4;
    this.label5 = label5;
    this.last = last;
    this.likeBtn = likeBtn;
    this.mWebView = mWebView;
    this.more = more;
    this.navii = navii;
    this.preview = preview;
    this.progressBarC = progressBarC;
    this.replyBtn = replyBtn;
    this.replyInput = replyInput;
    this.replyL = replyL;
    this.shareBtn = shareBtn;
    this.submitReply = submitReply;
    this.top4 = top4;
    this.webV = webV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout attributes have no parent to resolve
    // against, and the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the inflater does not attach, and the manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and that contains every required id; a root
   * of another type makes the casts throw ClassCastException.
   */
  @NonNull
  public static ArticleInfoActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so breaking out leaves the failing id for the message. The
    // order below decides which view is reported when several are missing; for example, a tree
    // lacking both last and webV reports last.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_reply;
      ConstraintLayout bottomReply = ViewBindings.findChildViewById(rootView, id);
      if (bottomReply == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so this step can never break out of the block.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.fragmentH;
      LinearLayout fragmentH = ViewBindings.findChildViewById(rootView, id);
      if (fragmentH == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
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

      id = R.id.last;
      ImageView last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      id = R.id.likeBtn;
      LikeButton likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.mWebView;
      WebView mWebView = ViewBindings.findChildViewById(rootView, id);
      if (mWebView == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.navii;
      ConstraintLayout navii = ViewBindings.findChildViewById(rootView, id);
      if (navii == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progressBarC;
      ProgressBar progressBarC = ViewBindings.findChildViewById(rootView, id);
      if (progressBarC == null) {
        break missingId;
      }

      id = R.id.replyBtn;
      MyTextView replyBtn = ViewBindings.findChildViewById(rootView, id);
      if (replyBtn == null) {
        break missingId;
      }

      id = R.id.reply_input;
      EditText replyInput = ViewBindings.findChildViewById(rootView, id);
      if (replyInput == null) {
        break missingId;
      }

      id = R.id.replyL;
      LinearLayout replyL = ViewBindings.findChildViewById(rootView, id);
      if (replyL == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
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

      id = R.id.webV;
      RelativeLayout webV = ViewBindings.findChildViewById(rootView, id);
      if (webV == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null, which is what lets all fields be
      // declared @NonNull.
      return new ArticleInfoActivityBinding((ConstraintLayout) rootView, back, bottomReply, content,
          fragment, fragmentH, imgIcon, label4, label5, last, likeBtn, mWebView, more, navii,
          preview, progressBarC, replyBtn, replyInput, replyL, shareBtn, submitReply, top4, webV);
    }
    // getResourceName gives the full package:type/entry name for the id, such as a name ending in
    // id/mWebView when the WebView was the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
