/*
 * Gives typed access to the center_top layout, a LinearLayout root with six children that include
 * the MyImageView, MyTextView and NickName widgets. The inflate overloads build the tree detached,
 * add it to a parent if asked, and hand the root to bind. bind searches for each child by id in
 * field order, stops at the first one that is absent, and calls the private constructor only once
 * all six are found.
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
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class CenterTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MyImageView head;

  @NonNull
  public final LinearLayout membership;

  @NonNull
  public final MyTextView membertext;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final ImageView qrcode;

  private CenterTopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull MyImageView head, @NonNull LinearLayout membership, @NonNull MyTextView membertext,
      @NonNull NickName nickname, @NonNull ImageView qrcode) {
    this.rootView = rootView;
    this.content = content;
    this.head = head;
    this.membership = membership;
    this.membertext = membertext;
    this.nickname = nickname;
    this.qrcode = qrcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // getRoot returns the view that bind received, not the child held in content.
    return rootView;
  }

  @NonNull
  public static CenterTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.center_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterTopBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // findChildViewById searches under the root's children, not the root itself, so content must
      // be a descendant carrying R.id.content. If several views share an id, the first one found
      // in child order is used.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.head;
      // head is typed as MyImageView, so the view with R.id.head must be that class or a subclass,
      // or the assignment throws ClassCastException.
      MyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.membership;
      LinearLayout membership = ViewBindings.findChildViewById(rootView, id);
      if (membership == null) {
        break missingId;
      }

      id = R.id.membertext;
      MyTextView membertext = ViewBindings.findChildViewById(rootView, id);
      if (membertext == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      // The seven arguments follow the constructor's parameter order, with the root first.
      return new CenterTopBinding((LinearLayout) rootView, content, head, membership, membertext,
          nickname, qrcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
