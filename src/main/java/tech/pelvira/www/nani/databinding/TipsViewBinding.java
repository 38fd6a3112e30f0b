/*
 * Gives typed access to the tips_view layout: the image view head, the text view text and an inner
 * LinearLayout viewTopMsgParent. inflate builds the layout and passes its root to bind. bind finds
 * the three children by id and throws a NullPointerException naming the first one that is absent.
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
import tech.pelvira.www.nani.widget.MyTextView;

public final class TipsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyImageView head;

  @NonNull
  public final MyTextView text;

  /**
   * Found by its own id under the root, unlike getRoot, which returns the root passed to bind.
   */
  @NonNull
  public final LinearLayout viewTopMsgParent;

  private TipsViewBinding(@NonNull LinearLayout rootView, @NonNull MyImageView head,
      @NonNull MyTextView text, @NonNull LinearLayout viewTopMsgParent) {
    this.rootView = rootView;
    this.head = head;
    this.text = text;
    this.viewTopMsgParent = viewTopMsgParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching happens below only when asked, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.tips_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.head;
      MyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The field name is the camel-case form of this id; renaming the id in the layout breaks
      // this reference.
      id = R.id.view_top_msg_parent;
      LinearLayout viewTopMsgParent = ViewBindings.findChildViewById(rootView, id);
      if (viewTopMsgParent == null) {
        break missingId;
      }

      return new TipsViewBinding((LinearLayout) rootView, head, text, viewTopMsgParent);
    }
    // e.g. with head present but text absent, id is R.id.text and the message ends in id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
