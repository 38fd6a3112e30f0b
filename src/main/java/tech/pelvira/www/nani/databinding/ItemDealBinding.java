/*
 * Holds typed references to the item_deal layout, a LinearLayout root with seven children. They
 * are the MyTextView fields content, fee, status and time, a Head head, a NickName nickname and a
 * plain View line. Both inflate overloads funnel into bind, which resolves the children in
 * alphabetical field order. bind throws a NullPointerException naming the first id it cannot find,
 * so a returned binding has no null fields.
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
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class ItemDealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView content;

  @NonNull
  public final MyTextView fee;

  @NonNull
  public final Head head;

  /**
   * Typed as the base View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView status;

  @NonNull
  public final MyTextView time;

  private ItemDealBinding(@NonNull LinearLayout rootView, @NonNull MyTextView content,
      @NonNull MyTextView fee, @NonNull Head head, @NonNull View line, @NonNull NickName nickname,
      @NonNull MyTextView status, @NonNull MyTextView time) {
    this.rootView = rootView;
    this.content = content;
    this.fee = fee;
    this.head = head;
    this.line = line;
    this.nickname = nickname;
    this.status = status;
    this.time = time;
  }

  /**
   * Returns the same LinearLayout that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams apply to the root, while false keeps inflate's return
    // value the root itself so bind can search it.
    View root = inflater.inflate(R.layout.item_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDealBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips construction. With head absent, lookups stop after content and fee, and
    // id stays R.id.head for the message.
    missingId: {
      id = R.id.content;
      MyTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fee;
      MyTextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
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

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order; rootView must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemDealBinding((LinearLayout) rootView, content, fee, head, line, nickname,
          status, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
