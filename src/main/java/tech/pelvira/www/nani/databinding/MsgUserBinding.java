/*
 * Binds the msg_user layout, whose ConstraintLayout root holds a Head view, a NickName view and
 * three MyTextViews named msg, noticeNum and time. inflate inflates the layout and passes the root
 * to bind. bind looks up the five children in order and throws a NullPointerException naming the
 * first one it cannot find. The list field is the root itself, so it needs no lookup.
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

public final class MsgUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Head head;

  @NonNull
  public final ConstraintLayout list;

  @NonNull
  public final MyTextView msg;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView noticeNum;

  @NonNull
  public final MyTextView time;

  private MsgUserBinding(@NonNull ConstraintLayout rootView, @NonNull Head head,
      @NonNull ConstraintLayout list, @NonNull MyTextView msg, @NonNull NickName nickname,
      @NonNull MyTextView noticeNum, @NonNull MyTextView time) {
    this.rootView = rootView;
    this.head = head;
    this.list = list;
    this.msg = msg;
    this.nickname = nickname;
    this.noticeNum = noticeNum;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent only supplies layout parameters. Attaching
    // through addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgUserBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on a break, it still identifies which child was
    // missing.
    int id;
    missingId: {
      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      // list is the root cast to ConstraintLayout, the same object getRoot returns. Being
      // unsearched, it cannot trigger a break, but a root of another type throws
      // ClassCastException.
      ConstraintLayout list = (ConstraintLayout) rootView;

      id = R.id.msg;
      MyTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.noticeNum;
      MyTextView noticeNum = ViewBindings.findChildViewById(rootView, id);
      if (noticeNum == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only once head, msg, nickname, noticeNum and time were all found. Arguments are
      // positional and must match the constructor order.
      return new MsgUserBinding((ConstraintLayout) rootView, head, list, msg, nickname, noticeNum,
          time);
    }
    // The ID left by the break, for example R.id.noticeNum, is turned into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
