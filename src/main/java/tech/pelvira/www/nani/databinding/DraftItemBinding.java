/*
 * Holds typed references to the views of the draft_item layout, whose root is a LinearLayout.
 * inflate builds the view tree and hands its root to bind, while bind can also wrap a tree that is
 * already inflated. The instance exists only if bind finds all eight required children, and its
 * fields never change after that.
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
import tech.pelvira.www.nani.widget.MyTextView;

public final class DraftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteB;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final MyTextView isPublicT;

  @NonNull
  public final LinearLayout lockImg;

  @NonNull
  public final MyTextView tagT;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final MyTextView titles;

  @NonNull
  public final LinearLayout topv;

  /**
   * Reached only from bind, after each argument has been checked for null.
   */
  private DraftItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteB,
      @NonNull ImageView headImg, @NonNull MyTextView isPublicT, @NonNull LinearLayout lockImg,
      @NonNull MyTextView tagT, @NonNull MyTextView time, @NonNull MyTextView titles,
      @NonNull LinearLayout topv) {
    this.rootView = rootView;
    this.deleteB = deleteB;
    this.headImg = headImg;
    this.isPublicT = isPublicT;
    this.lockImg = lockImg;
    this.tagT = tagT;
    this.time = time;
    this.titles = titles;
    this.topv = topv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static DraftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than the parent, which is
    // what bind needs, and passing parent still gives the root layout params for that container.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.draft_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // The lookups run in a fixed order, so if several views are absent, only the first one is
    // named.
    missingId: {
      id = R.id.deleteB;
      ImageView deleteB = ViewBindings.findChildViewById(rootView, id);
      if (deleteB == null) {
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

      id = R.id.lockImg;
      LinearLayout lockImg = ViewBindings.findChildViewById(rootView, id);
      if (lockImg == null) {
        break missingId;
      }

      id = R.id.tagT;
      MyTextView tagT = ViewBindings.findChildViewById(rootView, id);
      if (tagT == null) {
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

      // The root must be a LinearLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new DraftItemBinding((LinearLayout) rootView, deleteB, headImg, isPublicT, lockImg,
          tagT, time, titles, topv);
    }
    // Turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
