/*
 * Binds the pop_list_vote layout to a RelativeLayout root with seven children: MyTextView fields
 * des, text and voteBtn, a MyImageView head, an ImageView label1, an onlineList userlist and a
 * LinearLayout voteBtn11. Callers reach bind either through an inflate overload or directly with a
 * view they already have. bind looks the children up in declaration order and returns an instance
 * only when all seven are present.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.onlineList;
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PopListVoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyTextView des;

  /**
   * Typed as MyImageView from the utils package. A view of another class under R.id.head makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MyImageView head;

  @NonNull
  public final ImageView label1;

  @NonNull
  public final MyTextView text;

  /**
   * Typed as the project's onlineList widget. The view with id userlist must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final onlineList userlist;

  @NonNull
  public final MyTextView voteBtn;

  @NonNull
  public final LinearLayout voteBtn11;

  private PopListVoteBinding(@NonNull RelativeLayout rootView, @NonNull MyTextView des,
      @NonNull MyImageView head, @NonNull ImageView label1, @NonNull MyTextView text,
      @NonNull onlineList userlist, @NonNull MyTextView voteBtn, @NonNull LinearLayout voteBtn11) {
    this.rootView = rootView;
    this.des = des;
    this.head = head;
    this.label1 = label1;
    this.text = text;
    this.userlist = userlist;
    this.voteBtn = voteBtn;
    this.voteBtn11 = voteBtn11;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopListVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopListVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.pop_list_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopListVoteBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported. With des, head and label1 found but
    // text missing, id is R.id.text at the break, the last three lookups are skipped, and the
    // message ends in id/text.
    missingId: {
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

      id = R.id.label1;
      ImageView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.userlist;
      onlineList userlist = ViewBindings.findChildViewById(rootView, id);
      if (userlist == null) {
        break missingId;
      }

      id = R.id.voteBtn;
      MyTextView voteBtn = ViewBindings.findChildViewById(rootView, id);
      if (voteBtn == null) {
        break missingId;
      }

      // voteBtn11 is the one LinearLayout child. The last lookup in the chain, it is reported only
      // when every earlier view exists.
      id = R.id.voteBtn11;
      LinearLayout voteBtn11 = ViewBindings.findChildViewById(rootView, id);
      if (voteBtn11 == null) {
        break missingId;
      }

      // All seven lookups succeeded. The unchecked root cast throws ClassCastException if the top
      // element is not a RelativeLayout.
      return new PopListVoteBinding((RelativeLayout) rootView, des, head, label1, text, userlist,
          voteBtn, voteBtn11);
    }
    // Only the first missing id reaches the message. Views after it in the chain are never
    // checked, so further gaps show up only on later calls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
