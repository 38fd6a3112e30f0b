/*
 * Gives typed access to the item_replylist layout: a ConstraintLayout root and the children
 * benren, comment, head, line, nickname, time and type. The root is also exposed as list. bind
 * looks the children up in that order and stops at the first missing one with a
 * NullPointerException naming its id. The inflate overloads inflate detached, attach on request
 * and then bind.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class ItemReplylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView benren;

  @NonNull
  public final MyTextView comment;

  @NonNull
  public final Head head;

  /**
   * Declared as plain View, so any view type carrying R.id.line satisfies bind.
   */
  @NonNull
  public final View line;

  /**
   * The root ConstraintLayout itself, filled by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout list;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final MyTextView type;

  private ItemReplylistBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView benren,
      @NonNull MyTextView comment, @NonNull Head head, @NonNull View line,
      @NonNull ConstraintLayout list, @NonNull NickName nickname, @NonNull MyTextView time,
      @NonNull MyTextView type) {
    this.rootView = rootView;
    this.benren = benren;
    this.comment = comment;
    this.head = head;
    this.line = line;
    this.list = list;
    this.nickname = nickname;
    this.time = time;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent only as a source of layout params. Attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_replylist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplylistBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.benren;
      MyTextView benren = ViewBindings.findChildViewById(rootView, id);
      if (benren == null) {
        break missingId;
      }

      id = R.id.comment;
      MyTextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The cast comes after four lookups, so a missing benren, comment, head or line is reported
      // before a root of the wrong type throws ClassCastException.
      ConstraintLayout list = (ConstraintLayout) rootView;

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Four children are MyTextView (benren, comment, time and type). Their argument order must
      // match the constructor, since a swap would still compile.
      return new ItemReplylistBinding((ConstraintLayout) rootView, benren, comment, head, line,
          list, nickname, time, type);
    }
    // Example: with nickname missing, id was last set to R.id.nickname before the break, so the
    // message names nickname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
