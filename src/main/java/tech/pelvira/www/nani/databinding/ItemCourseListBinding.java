/*
 * Gives typed access to the views of the item_course_list layout, whose root is a LinearLayout.
 * Creation always ends in bind: the one-argument inflate delegates to the three-argument one,
 * which inflates the layout and hands its root to bind. bind finds nine child views in a fixed
 * order, among them a RecyclerView imgList and a VoiceButton voiceBtn. It throws a
 * NullPointerException naming the first one it cannot find, and once built the references never
 * change.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.VoiceButton;

public final class ItemCourseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so callers get no subtype methods on it without a cast.
   */
  @NonNull
  public final View bottomL;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final RecyclerView imgList;

  @NonNull
  public final ImageView playI;

  @NonNull
  public final MyTextView shit;

  @NonNull
  public final MyTextView sub;

  @NonNull
  public final LinearLayout titleDiv;

  @NonNull
  public final MyTextView titles;

  @NonNull
  public final VoiceButton voiceBtn;

  private ItemCourseListBinding(@NonNull LinearLayout rootView, @NonNull View bottomL,
      @NonNull ConstraintLayout content, @NonNull RecyclerView imgList, @NonNull ImageView playI,
      @NonNull MyTextView shit, @NonNull MyTextView sub, @NonNull LinearLayout titleDiv,
      @NonNull MyTextView titles, @NonNull VoiceButton voiceBtn) {
    this.rootView = rootView;
    this.bottomL = bottomL;
    this.content = content;
    this.imgList = imgList;
    this.playI = playI;
    this.shit = shit;
    this.sub = sub;
    this.titleDiv = titleDiv;
    this.titles = titles;
    this.voiceBtn = voiceBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from this call; a container that adds it later
    // supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; addView appends the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, bottomL first and voiceBtn last. A break leaves id at the
    // view that failed: a layout lacking only titles exits with id equal to R.id.titles after
    // seven successful lookups.
    missingId: {
      id = R.id.bottomL;
      View bottomL = ViewBindings.findChildViewById(rootView, id);
      if (bottomL == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imgList;
      RecyclerView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.playI;
      ImageView playI = ViewBindings.findChildViewById(rootView, id);
      if (playI == null) {
        break missingId;
      }

      id = R.id.shit;
      MyTextView shit = ViewBindings.findChildViewById(rootView, id);
      if (shit == null) {
        break missingId;
      }

      id = R.id.sub;
      MyTextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.titleDiv;
      LinearLayout titleDiv = ViewBindings.findChildViewById(rootView, id);
      if (titleDiv == null) {
        break missingId;
      }

      id = R.id.titles;
      MyTextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.voiceBtn;
      VoiceButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was given a root that is not a
      // LinearLayout.
      return new ItemCourseListBinding((LinearLayout) rootView, bottomL, content, imgList, playI,
          shit, sub, titleDiv, titles, voiceBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
