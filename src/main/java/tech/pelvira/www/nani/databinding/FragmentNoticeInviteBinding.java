/*
 * Binds the views of the notice_invite layout to typed fields so that callers can reach them
 * without repeated lookups. Either inflate variant loads the layout and passes its root to bind.
 * bind finds each required child by id and calls the private constructor only when all ten lookups
 * succeed. A missing child stops the lookups at that point and raises a NullPointerException that
 * names the resource. Once built, each field keeps the same view for the life of the binding, and
 * getRoot returns the ConstraintLayout that the lookups searched.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

/**
 * Holds one reference per required child. The fields are final and public, so callers read them
 * directly but cannot swap views after bind.
 */
public final class FragmentNoticeInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView agree;

  @NonNull
  public final MyTextView disagree;

  @NonNull
  public final MyTextView golds;

  @NonNull
  public final Head head;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView result;

  @NonNull
  public final ConstraintLayout rightcontent;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final RelativeLayout topNi;

  private FragmentNoticeInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView agree, @NonNull MyTextView disagree, @NonNull MyTextView golds,
      @NonNull Head head, @NonNull NickName nickname, @NonNull MyTextView result,
      @NonNull ConstraintLayout rightcontent, @NonNull MyTextView text, @NonNull MyTextView time,
      @NonNull RelativeLayout topNi) {
    this.rootView = rootView;
    this.agree = agree;
    this.disagree = disagree;
    this.golds = golds;
    this.head = head;
    this.nickname = nickname;
    this.result = result;
    this.rightcontent = rightcontent;
    this.text = text;
    this.time = time;
    this.topNi = topNi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticeInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent and the
    // caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets a non-null parent supply layout params, while attaching
    // happens as a separate step below. A caller that passes true must also pass a parent, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_notice_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the missing view's id. For example, if golds is absent, id is R.id.golds, and the
    // agree and disagree results already found are dropped.
    missingId: {
      id = R.id.agree;
      MyTextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.disagree;
      MyTextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.golds;
      MyTextView golds = ViewBindings.findChildViewById(rootView, id);
      if (golds == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.result;
      MyTextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.rightcontent;
      ConstraintLayout rightcontent = ViewBindings.findChildViewById(rootView, id);
      if (rightcontent == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.top_ni;
      RelativeLayout topNi = ViewBindings.findChildViewById(rootView, id);
      if (topNi == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout. A root of any other type
      // fails here with ClassCastException even when every child exists.
      return new FragmentNoticeInviteBinding((ConstraintLayout) rootView, agree, disagree, golds,
          head, nickname, result, rightcontent, text, time, topNi);
    }
    // This is reached only through a break. getResourceName turns the stored id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
