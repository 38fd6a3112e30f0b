/*
 * Wraps the grid_pic_item layout and resolves its add-more row, clear button, image, image
 * container and play-video icon into final fields. inflate creates the tree and hands the root to
 * bind. bind checks each required ID in turn and throws a NullPointerException naming the first
 * one missing. The FrameLayout root doubles as the content field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class GridPicItemBinding implements ViewBinding {
  /**
   * Same object as content; returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addmore;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout imageC;

  @NonNull
  public final ImageView playVideo;

  private GridPicItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout addmore,
      @NonNull ImageView clear, @NonNull FrameLayout content, @NonNull ImageView image,
      @NonNull ConstraintLayout imageC, @NonNull ImageView playVideo) {
    this.rootView = rootView;
    this.addmore = addmore;
    this.clear = clear;
    this.content = content;
    this.image = image;
    this.imageC = imageC;
    this.playVideo = playVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridPicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridPicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than the parent depends on attachToRoot being false; the parent,
    // when given, sets layout params only.
    View root = inflater.inflate(R.layout.grid_pic_item, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridPicItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.addmore;
      LinearLayout addmore = ViewBindings.findChildViewById(rootView, id);
      if (addmore == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      // The root is cast between the clear and image lookups, so a non-FrameLayout root with
      // addmore and clear present fails with a ClassCastException before image, imageC and
      // play_video are checked.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageC;
      ConstraintLayout imageC = ViewBindings.findChildViewById(rootView, id);
      if (imageC == null) {
        break missingId;
      }

      // The resource ID play_video feeds the field playVideo.
      id = R.id.play_video;
      ImageView playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      return new GridPicItemBinding((FrameLayout) rootView, addmore, clear, content, image, imageC,
          playVideo);
    }
    // Example: with image and imageC both absent, the error names image, the earlier of the two
    // checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
