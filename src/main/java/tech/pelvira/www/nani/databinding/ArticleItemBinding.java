/*
 * Wraps the article_item layout in one object with a typed, non-null field for each of its ten
 * required children, so callers avoid repeated lookups. Creation runs from inflate to bind:
 * inflate builds the view tree and may attach it, bind finds each child, and the private
 * constructor only stores what bind found. A missing child stops binding with an exception, so a
 * half-filled object is never returned.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LikeButton;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class ArticleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Head head;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final MyTextView isPublicT;

  @NonNull
  public final LikeButton likeB;

  @NonNull
  public final LinearLayout lockImg;

  @NonNull
  public final NickName nicknameT;

  @NonNull
  public final MyTextView pinglun;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final MyTextView titles;

  @NonNull
  public final LinearLayout topv;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ArticleItemBinding(@NonNull LinearLayout rootView, @NonNull Head head,
      @NonNull ImageView headImg, @NonNull MyTextView isPublicT, @NonNull LikeButton likeB,
      @NonNull LinearLayout lockImg, @NonNull NickName nicknameT, @NonNull MyTextView pinglun,
      @NonNull MyTextView time, @NonNull MyTextView titles, @NonNull LinearLayout topv) {
    this.rootView = rootView;
    this.head = head;
    this.headImg = headImg;
    this.isPublicT = isPublicT;
    this.likeB = likeB;
    this.lockImg = lockImg;
    this.nicknameT = nicknameT;
    this.pinglun = pinglun;
    this.time = time;
    this.titles = titles;
    this.topv = topv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes get no LayoutParams at inflation; the
    // caller attaches the root and supplies parameters later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false. The parent is used only to build matching LayoutParams, and
    // attaching is done below by hand so that inflate returns the layout root rather than the
    // parent that bind needs.
    View root = inflater.inflate(R.layout.article_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; the one-argument overload never
      // takes this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. Each failed lookup breaks out with id still holding the ID just tried, so the
    // message names the first missing view. For example, if head and head_img are found but
    // isPublicT is not, the message names isPublicT and the later IDs are never checked.
    missingId: {
      id = R.id.head;
      // findChildViewById searches only the views below rootView, so the root itself cannot
      // satisfy a lookup.
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.isPublicT;
      MyTextView isPublicT = ViewBindings.findChildViewById(rootView, id);
      if (isPublicT == null) {
        break missingId;
      }

      id = R.id.likeB;
      LikeButton likeB = ViewBindings.findChildViewById(rootView, id);
      if (likeB == null) {
        break missingId;
      }

      id = R.id.lockImg;
      LinearLayout lockImg = ViewBindings.findChildViewById(rootView, id);
      if (lockImg == null) {
        break missingId;
      }

      id = R.id.nicknameT;
      NickName nicknameT = ViewBindings.findChildViewById(rootView, id);
      if (nicknameT == null) {
        break missingId;
      }

      id = R.id.pinglun;
      MyTextView pinglun = ViewBindings.findChildViewById(rootView, id);
      if (pinglun == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.titles;
      MyTextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.topv;
      LinearLayout topv = ViewBindings.findChildViewById(rootView, id);
      if (topv == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ArticleItemBinding((LinearLayout) rootView, head, headImg, isPublicT, likeB,
          lockImg, nicknameT, pinglun, time, titles, topv);
    }
    // Turns the numeric ID into its resource name so the message points at the layout entry rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
