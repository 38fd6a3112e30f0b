/*
 * Gives typed access to the views of the list_pic_item layout: the ConstraintLayout root and two
 * ImageViews, image and playVideo. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each child by ID and throws a NullPointerException naming the first ID it
 * cannot find.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class ListPicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView playVideo;

  private ListPicItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull ImageView image, @NonNull ImageView playVideo) {
    this.rootView = rootView;
    this.content = content;
    this.image = image;
    this.playVideo = playVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters. The addView
    // below does any attaching, which means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_pic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPicItemBinding bind(@NonNull View rootView) {
    // content is the root itself, cast rather than searched for. A root that is not a
    // ConstraintLayout fails here with ClassCastException.
    ConstraintLayout content = (ConstraintLayout) rootView;

    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view.
    // For example, if image is found and play_video is not, id ends as R.id.play_video.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play_video;
      ImageView playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      return new ListPicItemBinding((ConstraintLayout) rootView, content, image, playVideo);
    }
    // This point is reached only through a break. The numeric ID is turned into its resource name
    // so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
