/*
 * Binds the pop_reply layout, giving typed access to its five required children: fragment,
 * fragmentH, imgIcon, replyBtn and replyL. An inflate overload builds the tree from
 * R.layout.pop_reply and hands its root to bind. bind checks the ids in that order and throws for
 * the first one absent, or builds the binding. The root is cast to LinearLayout and exposed
 * through getRoot.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PopReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout fragmentH;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final MyTextView replyBtn;

  @NonNull
  public final LinearLayout replyL;

  /**
   * Only bind calls this, after confirming each argument is non-null; fragment and fragmentH have
   * different types, so mixing them up in the call would not compile.
   */
  private PopReplyBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragment,
      @NonNull LinearLayout fragmentH, @NonNull ImageView imgIcon, @NonNull MyTextView replyBtn,
      @NonNull LinearLayout replyL) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.fragmentH = fragmentH;
    this.imgIcon = imgIcon;
    this.replyBtn = replyBtn;
    this.replyL = replyL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root get LayoutParams from parent
    // without being added yet, so bind still receives the layout root.
    View root = inflater.inflate(R.layout.pop_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReplyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null; for example, if imgIcon is missing, replyBtn and replyL are
    // not searched and the message names imgIcon.
    missingId: {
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

      id = R.id.replyBtn;
      MyTextView replyBtn = ViewBindings.findChildViewById(rootView, id);
      if (replyBtn == null) {
        break missingId;
      }

      id = R.id.replyL;
      LinearLayout replyL = ViewBindings.findChildViewById(rootView, id);
      if (replyL == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views, so every field of the binding
      // is set.
      return new PopReplyBinding((LinearLayout) rootView, fragment, fragmentH, imgIcon, replyBtn,
          replyL);
    }
    // The id here is always one of the five looked up above, since the block is left only right
    // after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
