/*
 * Gives typed access to the eight required children of the userinfo_edit layout: the InputViews
 * brief and nickname, the image view head, a plain View line and four MyTextViews. inflate builds
 * the layout and passes its root to bind. bind looks the children up in alphabetical id order and
 * stops at the first absent one, throwing a NullPointerException that names it. Otherwise it
 * builds the instance with the root cast to LinearLayout.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.InputView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class UserinfoEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InputView brief;

  @NonNull
  public final MyTextView chanageImg;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyImageView head;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final View line;

  @NonNull
  public final InputView nickname;

  @NonNull
  public final MyTextView sex;

  private UserinfoEditBinding(@NonNull LinearLayout rootView, @NonNull InputView brief,
      @NonNull MyTextView chanageImg, @NonNull MyTextView des, @NonNull MyImageView head,
      @NonNull MyTextView label, @NonNull View line, @NonNull InputView nickname,
      @NonNull MyTextView sex) {
    this.rootView = rootView;
    this.brief = brief;
    this.chanageImg = chanageImg;
    this.des = des;
    this.head = head;
    this.label = label;
    this.line = line;
    this.nickname = nickname;
    this.sex = sex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserinfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserinfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the root is added below only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.userinfo_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserinfoEditBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.brief;
      // The typed assignment checks for InputView; a view of another type under this id throws
      // ClassCastException.
      InputView brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      id = R.id.chanageImg;
      MyTextView chanageImg = ViewBindings.findChildViewById(rootView, id);
      if (chanageImg == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.head;
      MyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.line;
      // Typed as a plain View, so any view with this id passes.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nickname;
      InputView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.sex;
      MyTextView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded, so every field is non-null.
      return new UserinfoEditBinding((LinearLayout) rootView, brief, chanageImg, des, head, label,
          line, nickname, sex);
    }
    // e.g. with nickname absent, brief through line were found and the message ends in
    // id/nickname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
